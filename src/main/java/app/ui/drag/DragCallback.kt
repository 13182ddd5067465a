/*
 * Lets a RecyclerView reorder MultiViewAdapter rows by dragging, in one of two modes fixed at
 * construction. During a drag, ItemTouchHelper calls onMove step by step. Each call swaps two
 * entries in the adapter's backing list and reports the move, so a long drag becomes a chain of
 * swaps. In mode 0, onSelectedChanged marks the dragged row activated, onMove moves only an
 * activated row, and clearView clears the mark. In mode 1, the visible page counters are rewritten
 * after every swap, and the whole list is rebound when the drag ends.
 */
package app.ui.drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import pdf.ImageToPdfViewHolder
import app.pdf.list.MultiViewAdapter
import java.util.Collections

/**
 * Shared ItemTouchHelper.Callback for list drag-to-reorder.
 *
 * Mode 0: only activated items can be moved (simple move + swap).
 * Mode 1: items of view type 1 stay in place; after a move the page counters are renumbered.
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

    /** Mode 1 constructor: drag with page counter update; the extra argument only selects this mode */
    constructor(adapter: MultiViewAdapter, marker: Byte) : super() {
        this.mode = 1
        this.adapter = adapter
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        if (mode != 0) {
                return if (viewHolder.itemViewType == 1 || target.itemViewType == 1) {
                    false
                } else {
                    val fromPos = viewHolder.layoutPosition
                    val toPos = target.layoutPosition
                    val list2 = adapter.imageUriList
                    Collections.swap(list2, fromPos, toPos)
                    adapter.notifyItemMoved(fromPos, toPos)
                    // Only holders that are currently laid out are found, so off-screen rows keep
                    // their old numbers until notifyDataSetChanged in clearView rebinds them. For
                    // example, after positions 2 and 3 swap, the rows at those indices show 3 and
                    // 4.
                    for (j in list2!!.indices) {
                        val t1 = adapter.recyclerView!!.findViewHolderForAdapterPosition(j)
                        if (t1 is ImageToPdfViewHolder) {
                            t1.counterText.text = (j + 1).toString()
                        }
                    }
                    true
                }
        }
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
        // 2 is ACTION_STATE_DRAG. The activated flag set here is what onMove checks in mode 0.
        if (mode == 0 && actionState == 2 && viewHolder != null) {
            viewHolder.itemView.isActivated = true
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        if (mode != 0) {
                adapter.notifyDataSetChanged()
                super.clearView(recyclerView, viewHolder)
                return
        }
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.isActivated = false
    }

    /**
     * 3 is UP|DOWN, so mode 0 drags vertically only. 15 adds LEFT and RIGHT for mode 1, and view
     * type 1 gets no flags, so it cannot be picked up. Swipe flags are always 0.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (mode == 0) ItemTouchHelper.Callback.makeMovementFlags(3, 0)
        else if (viewHolder.itemViewType == 1) ItemTouchHelper.Callback.makeMovementFlags(0, 0) else ItemTouchHelper.Callback.makeMovementFlags(15, 0)

    /**
     * In mode 0 a long press starts no drag, so a drag begins only through an explicit startDrag
     * call on the ItemTouchHelper.
     */
    override fun isLongPressDragEnabled(): Boolean = mode != 0

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // no-op for both modes
    }
}
