package app.ui.drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.pdf.list.MultiViewAdapter
import java.util.Collections

/**
 * Shared ItemTouchHelper.Callback for list drag-to-reorder.
 *
 * Mode 0: only activated items can be moved (simple move + swap).
 * Mode 1 (the image list, page counters renumbered) waits in DragCallbackPending.kt.
 */
class DragCallback : ItemTouchHelper.Callback {

    @JvmField
    val mode: Int
    @JvmField
    val adapter: MultiViewAdapter

    /** Mode 0 constructor: activated-item-only drag */
    constructor(adapter: MultiViewAdapter) : super() {
        this.mode = 0
        this.adapter = adapter
    }

    /**
     * Swapping positions matches a one-step move only because drag callbacks arrive one neighbour
     * at a time. The list and the adapter notification must change together.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Mode 0 lets an item move only while a drag is in progress, because
        // onSelectedChanged sets activated and clearView clears it.
        return if (viewHolder.itemView.isActivated) {
            val fromPos = viewHolder.layoutPosition
            val toPos = target.layoutPosition
            val list = adapter.list3
            Collections.swap(list, fromPos, toPos)
            adapter.notifyItemMoved(fromPos, toPos)
            true
        } else false
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Action state 2 is ItemTouchHelper.ACTION_STATE_DRAG, so only a drag start marks
        // the item.
        if (actionState == 2 && viewHolder != null) {
            viewHolder.itemView.isActivated = true
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Clearing activated ends the move permission, so a later onMove without a new
        // drag is refused.
        viewHolder.itemView.isActivated = false
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        ItemTouchHelper.Callback.makeMovementFlags(3, 0)

    override fun isLongPressDragEnabled(): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // no-op for both modes
    }
}
