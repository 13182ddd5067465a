package app.cropping

import androidx.recyclerview.widget.RecyclerView
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class ItemClickAction(
    private val holder: DocumentGridViewHolder,
    private val adapter: DocumentAdapter,
    private val clickType: Int
) : () -> Unit {
    override fun invoke() {
        // The position is read at click time. NO_POSITION, for example while the item is being
        // removed, drops the click.
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            // The cast assumes every item in the adapter is a MyDocument.
            val document = adapter.getItem(position) as MyDocument
            // Type 0 is a click on the item itself, any other type a click on its more button
            val action = when (clickType) {
                0 -> "doc_item_clicked"
                else -> "doc_more_clicked"
            }
            adapter.onItemClick(document, action, position)
        }
    }
}
