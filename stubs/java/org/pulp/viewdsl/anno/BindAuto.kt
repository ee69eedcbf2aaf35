// Stand-in for viewdsl's BindAuto (org.pulp.viewdsl.anno.BindAuto): each View field of the segment is bound to the view whose id has the field's name.
package org.pulp.viewdsl.anno

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindAuto
