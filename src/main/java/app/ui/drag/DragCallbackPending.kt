package app.ui.drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.h0_2
import app.pdf.list.MultiViewAdapter
import pdf.ImageToPdfViewHolder
import java.util.Collections

/**
 * Shared ItemTouchHelper.Callback for list drag-to-reorder.
 *
 * Mode 0: only activated items can be moved (simple move + swap).
 * Mode 1: items of view type 1 stay in place; after a move the page counters are renumbered.
 */
class DragCallbackPending : ItemTouchHelper.Callback {

    @JvmField
    val mode: Int
    @JvmField
    val adapter: h0_2

    /** Mode 0 constructor: activated-item-only drag */
    constructor(adapter: MultiViewAdapter) : super() {
        this.mode = 0
        this.adapter = adapter
    }

    /** Mode 1 constructor: drag with page counter update; the extra argument only selects this mode */
    constructor(adapter: MultiViewAdapter, marker: Byte) : super() {
        this.mode = 1
        this.adapter = adapter
    }

    /**
     * Swapping positions matches a one-step move only because drag callbacks arrive one neighbour
     * at a time. The list and the adapter notification must change together.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return when (mode) {
            0 -> {
                // Mode 0 lets an item move only while a drag is in progress, because
                // onSelectedChanged sets activated and clearView clears it.
                if (viewHolder.itemView.isActivated) {
                    val fromPos = viewHolder.layoutPosition
                    val toPos = target.layoutPosition
                    val list = (adapter as MultiViewAdapter).items
                    Collections.swap(list, fromPos, toPos)
                    adapter.notifyItemMoved(fromPos, toPos)
                    true
                } else false
            }
            else -> {
                // View type 1 items never move, and nothing can be dropped onto them.
                if (viewHolder.itemViewType == 1 || target.itemViewType == 1) {
                    false
                } else {
                    val fromPos = viewHolder.layoutPosition
                    val toPos = target.layoutPosition
                    val list2 = (adapter as MultiViewAdapter).items
                    Collections.swap(list2, fromPos, toPos)
                    adapter.notifyItemMoved(fromPos, toPos)
                    // Renumbers only the rows on screen, 1-based: position 0 shows "1". Rows off
                    // screen have no holder here and are rebound when the drag ends.
                    for (j in list2.indices) {
                        val t1 = adapter.primary.findViewHolderForAdapterPosition(j)
                        if (t1 is ImageToPdfViewHolder) {
                            t1.counterText.text = (j + 1).toString()
                        }
                    }
                    for (j in (adapter as MultiViewAdapter).items.indices) {
                        adapter.primary.findViewHolderForAdapterPosition(j) is ImageToPdfViewHolder
                    }
                    true
                }
            }
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        when (mode) {
            0 -> {
                // Action state 2 is ItemTouchHelper.ACTION_STATE_DRAG, so only a drag start marks
                // the item.
                if (actionState == 2 && viewHolder != null) {
                    viewHolder.itemView?.isActivated = true
                }
            }
            else -> {}
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        when (mode) {
            0 -> {
                super.clearView(recyclerView, viewHolder)
                // Clearing activated ends the move permission, so a later onMove without a new
                // drag is refused.
                viewHolder.itemView.isActivated = false
            }
            else -> {
                (adapter as MultiViewAdapter).notifyDataSetChanged()
                super.clearView(recyclerView, viewHolder)
            }
        }
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return when (mode) {
            0 -> ItemTouchHelper.Callback.g(3)
            else -> if (viewHolder.itemViewType == 1) ItemTouchHelper.Callback.g(0) else ItemTouchHelper.Callback.g(15)
        }
    }

    override fun f(): Boolean = when (mode) {
        0 -> false
        else -> true
    }

    override fun k(viewHolder: RecyclerView.ViewHolder) {
        // no-op for both modes
    }
}
