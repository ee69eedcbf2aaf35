// Stand-in for viewdsl's SegmentSets, TypeInfo and Config (org.pulp.viewdsl): the item types and the data of a RecyclerViewAdpt.
package org.pulp.viewdsl

import android.content.Context
import android.view.View
import android.view.ViewGroup

class TypeInfo(val index: Int, val data: Any)

class Config(var append: Boolean, var appendToHead: Boolean, var appendPos: Int, var notify: Boolean)

/** Rows: dataHeader values (by key), then data, then dataFooter values. Holds no layoutManager or context. */
open class SegmentSets(@Suppress("UNUSED_PARAMETER") context: Context) {
    var data: MutableList<Any> = mutableListOf()
    var dataHeader: MutableMap<Int, Any> = mutableMapOf()
    var dataFooter: MutableMap<Int, Any> = mutableMapOf()

    /** Item type (index of the item {} block) of a row; type 0 when null. */
    var typeBlock: ((TypeInfo) -> Int)? = null
    var spanBlock: ((Int) -> Int)? = null

    private val items = mutableListOf<Item>()

    class Item {
        internal var segment: Class<out Segment<*>>? = null
        internal var args: Array<out Any> = emptyArray()

        fun withArgs(segment: Class<out Segment<*>>, vararg args: Any) {
            this.segment = segment
            this.args = args
        }
    }

    fun item(block: Item.() -> Unit) {
        items.add(Item().apply(block))
    }

    fun isHeader(pos: Int): Boolean = pos < headerSize()

    fun isFooter(pos: Int): Boolean = pos >= headerSize() + data.size

    fun headerSize(): Int = dataHeader.size

    internal fun rowCount(): Int = headerSize() + data.size + dataFooter.size

    internal fun rowAt(pos: Int): Any = when {
        isHeader(pos) -> dataHeader.toSortedMap().values.elementAt(pos)
        isFooter(pos) -> dataFooter.toSortedMap().values.elementAt(pos - headerSize() - data.size)
        else -> data[pos - headerSize()]
    }

    internal fun typeAt(pos: Int): Int = typeBlock?.invoke(TypeInfo(pos - headerSize(), rowAt(pos))) ?: 0

    @Suppress("UNCHECKED_CAST")
    internal fun createSegment(parent: ViewGroup, type: Int): Pair<Segment<Any>, View> {
        val item = items[type]
        val segment = item.segment!!.getDeclaredConstructor().newInstance() as Segment<Any>
        return segment to segment.create(parent, item.args)
    }
}
