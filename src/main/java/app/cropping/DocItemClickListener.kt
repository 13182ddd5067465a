/*
 * Sends a click on a document row's more button (kind 0) or favorite button (any other kind) to
 * the adapter's onItemClick, with the matching event name and the row's position at click time.
 * Clicks on a row with no adapter position are ignored.
 */
package app.cropping

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.ImageItem

internal class DocItemClickListener(
    private val holder: DocViewHolder,
    private val adapter: DocumentAdapter,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> { val p = holder.adapterPosition; if (p != RecyclerView.NO_POSITION) { val item = adapter.getItem(p) as ImageItem; adapter.onItemClick(item, "doc_more_clicked", p) } }
            else -> { val p = holder.adapterPosition; if (p != RecyclerView.NO_POSITION) { val item = adapter.getItem(p) as ImageItem; adapter.onItemClick(item, "doc_favorite_clicked", p) } }
        }
    }
}
