/*
 * Turns a click on a document list row into adapter.onItemClick with the row's MyDocument, an
 * event name picked by actionType and the adapter position read at click time.
 * DocumentListViewHolder wires one instance per clickable view.
 */
package app.cropping

import androidx.recyclerview.widget.RecyclerView
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentActionClickListener(private val holder: DocumentListViewHolder, private val adapter: DocumentAdapter, private val actionType: Int) : () -> Unit {
	override fun invoke() {
		// Types 0 to 3 map to the share, rename, item and more events; every other value,
		// including the 4 used for the favorite icon, falls to the favorite event.
		when {
            actionType == 0 -> {
                // The position is NO_POSITION while the holder is unbound or being removed, and
                // then the click is ignored.
                val adapterPosition = holder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // The adapter item at this position must be a MyDocument; any other type
                    // throws ClassCastException.
                    val item = adapter.getItem(adapterPosition) as MyDocument
                    adapter.onItemClick.invoke(item, "doc_share_clicked", adapterPosition)
                }
            }
            actionType == 1 -> {
                val adapterPosition = holder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val item = adapter.getItem(adapterPosition) as MyDocument
                    adapter.onItemClick.invoke(item, "doc_rename_clicked", adapterPosition)
                }
            }
            actionType == 2 -> {
                val adapterPosition = holder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val item = adapter.getItem(adapterPosition) as MyDocument
                    adapter.onItemClick.invoke(item, "doc_item_clicked", adapterPosition)
                }
            }
            actionType == 3 -> {
                val adapterPosition = holder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val item = adapter.getItem(adapterPosition) as MyDocument
                    adapter.onItemClick.invoke(item, "doc_more_clicked", adapterPosition)
                }
            }
            else -> {
                val adapterPosition = holder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val item = adapter.getItem(adapterPosition) as MyDocument
                    adapter.onItemClick.invoke(item, "doc_favorite_clicked", adapterPosition)
                }
            }
        }
	}
}
