// Stand-in for viewdsl's Segment and BindingContext (org.pulp.viewdsl): one item view; inflates its layout and fills its annotated fields.
package org.pulp.viewdsl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.pulp.viewdsl.anno.Argument
import org.pulp.viewdsl.anno.BindAuto
import org.pulp.viewdsl.anno.BindRoot

class BindingContext<T>(val data: T)

abstract class Segment<T> {
    /** Layout id of the item. */
    abstract fun onCreateView(): Int

    abstract fun onBind(bindCtx: BindingContext<T>)

    internal fun create(parent: ViewGroup, args: Array<out Any>): View {
        val root = LayoutInflater.from(parent.context).inflate(onCreateView(), parent, false)
        val auto = javaClass.isAnnotationPresent(BindAuto::class.java)
        var arg = 0
        for (field in javaClass.declaredFields) {
            field.isAccessible = true
            when {
                field.isAnnotationPresent(Argument::class.java) -> field.set(this, args[arg++])
                field.isAnnotationPresent(BindRoot::class.java) -> field.set(this, root)
                auto && View::class.java.isAssignableFrom(field.type) -> {
                    val id = parent.resources.getIdentifier(field.name, "id", parent.context.packageName)
                    if (id != 0) field.set(this, root.findViewById(id))
                }
            }
        }
        return root
    }
}
