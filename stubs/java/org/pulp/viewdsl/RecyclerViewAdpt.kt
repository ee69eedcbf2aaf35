// Stand-in for viewdsl's RecyclerViewAdpt and RecyclerView.getData (org.pulp.viewdsl): an adapter whose rows are bound by Segments.
package org.pulp.viewdsl

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** [creator] runs here in the constructor, so what it does to the RecyclerView is done before setAdapter. */
class RecyclerViewAdpt<S : SegmentSets>(creator: () -> S) : RecyclerView.Adapter<RecyclerViewAdpt.Holder>() {
    val segmentSets: S = creator()

    class Holder(view: View, val segment: Segment<Any>) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = segmentSets.rowCount()

    override fun getItemViewType(position: Int): Int = segmentSets.typeAt(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val (segment, view) = segmentSets.createSegment(parent, viewType)
        return Holder(view, segment)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.segment.onBind(BindingContext(segmentSets.rowAt(position)))
    }
}

/** Runs [block] on the data of the RecyclerViewAdpt set on this view. */
fun RecyclerView.getData(block: MutableList<Any>.() -> Unit) {
    (adapter as? RecyclerViewAdpt<*>)?.segmentSets?.data?.block()
}
