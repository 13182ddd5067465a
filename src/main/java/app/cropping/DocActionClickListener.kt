/*
 * Routes a click on one of a document row's action buttons to the adapter's onItemClick as a named
 * event, with kind choosing the event: 0 share, 1 rename, 2 more, and any other value favorite.
 */
package app.cropping

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.ImageItem

internal class DocActionClickListener(
    private val holder: DocActionViewHolder,
    private val adapter: DocumentAdapter,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * The position is read when the click happens rather than at bind time, and a click that
     * arrives while the row has no adapter position is dropped.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> { val p = holder.adapterPosition; if (p != RecyclerView.NO_POSITION) { val item = adapter.getItem(p) as ImageItem; adapter.onItemClick(item, "doc_share_clicked", p) } }
            1 -> { val p = holder.adapterPosition; if (p != RecyclerView.NO_POSITION) { val item = adapter.getItem(p) as ImageItem; adapter.onItemClick(item, "doc_rename_clicked", p) } }
            2 -> { val p = holder.adapterPosition; if (p != RecyclerView.NO_POSITION) { val item = adapter.getItem(p) as ImageItem; adapter.onItemClick(item, "doc_more_clicked", p) } }
            else -> { val p = holder.adapterPosition; if (p != RecyclerView.NO_POSITION) { val item = adapter.getItem(p) as ImageItem; adapter.onItemClick(item, "doc_favorite_clicked", p) } }
        }
    }
}
