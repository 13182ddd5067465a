/*
 * Handles long presses for document rows and page items, with kind naming the holder and adapter
 * types it casts to. Kinds 0 to 3 read the holder's current position, fetch an ImageItem (kinds 0
 * and 1) or a MyDocument (kinds 2 and 3), and send "doc_item_long_clicked" only outside selection
 * mode. Any other kind passes the MyPage adapter argument to the PagesItemClickHandler holder with
 * "page_item_long_clicked".
 */
package app.cropping

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.ImageItem
import app.model.MyPage
import app.pages.PagesItemClickHandler
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

internal class ItemLongClickListener(
    private val kind: Int,
    private val holder: Any,
    private val adapter: Any,
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        when (kind) {
            0 -> { val p = (holder as DocViewHolder).adapterPosition; if (p != RecyclerView.NO_POSITION) { val a = adapter as DocumentAdapter; val item = a.getItem(p) as ImageItem; if (!a.selectionMode) a.onItemClick(item, "doc_item_long_clicked", p) } }
            1 -> { val p = (holder as DocActionViewHolder).adapterPosition; if (p != RecyclerView.NO_POSITION) { val a = adapter as DocumentAdapter; val item = a.getItem(p) as ImageItem; if (!a.selectionMode) a.onItemClick(item, "doc_item_long_clicked", p) } }
            2 -> { val p = (holder as DocumentGridViewHolder).adapterPosition; if (p != RecyclerView.NO_POSITION) { val a = adapter as DocumentAdapter; val item = a.getItem(p) as MyDocument; if (!a.selectionMode) a.onItemClick(item, "doc_item_long_clicked", p) } }
            3 -> { val p = (holder as DocumentListViewHolder).adapterPosition; if (p != RecyclerView.NO_POSITION) { val a = adapter as DocumentAdapter; val item = a.getItem(p) as MyDocument; if (!a.selectionMode) a.onItemClick(item, "doc_item_long_clicked", p) } }
            else -> { val a = adapter as MyPage; (holder as PagesItemClickHandler)(a, "page_item_long_clicked") }
        }
        // Returning true consumes the long press in every case, even when nothing was dispatched,
        // so the view does not also fire its regular click.
        return true
    }
}
