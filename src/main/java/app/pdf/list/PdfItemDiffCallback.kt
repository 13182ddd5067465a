/*
 * Tells DiffUtil, through a ListAdapter, whether two entries are the same item, whether their
 * shown contents match and, for favourites, which parts changed. callbackType picks the entry type
 * that every method casts to, and an entry of another type throws ClassCastException.
 */
package app.pdf.list

import androidx.recyclerview.widget.DiffUtil
import app.cropping.ThumbnailItem
import app.favourite.DocumentItem
import app.favourite.FavouriteListItem
import app.favourite.PdfItem
import app.model.ImageItem

// callbackType 2 compares FavouriteListItem entries, 5 ThumbnailItem entries (by page), every other value (4: the lock list's rows) compares ImageItem entries
class PdfItemDiffCallback(val callbackType: Int) : DiffUtil.ItemCallback<Any>() {
    /**
     * For type 2, two DocumentItems compare title, modified date, thumbnail path, favourite date
     * and selection. Any other pair must be two PdfItems, so a document paired with a pdf is
     * always reported changed.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (callbackType) {
            0, 1 -> (oldItem as ImageItem).isSameContent(newItem as ImageItem)
            5 -> oldItem as ThumbnailItem == newItem as ThumbnailItem
            2 -> {
                oldItem as FavouriteListItem
                newItem as FavouriteListItem
                if (oldItem is DocumentItem && newItem is DocumentItem) {
                    if (oldItem.document.doc_title != newItem.document.doc_title
                        || oldItem.document.date_modified != newItem.document.date_modified
                        || oldItem.document.thumb_path != newItem.document.thumb_path
                        || oldItem.document.isFavDate != newItem.document.isFavDate
                        || oldItem.document.selected != newItem.document.selected
                    ) {
                        return false
                    }
                } else {
                    if (oldItem !is PdfItem || newItem !is PdfItem) {
                        return false
                    }
                    if (oldItem.pdf.fileName != newItem.pdf.fileName
                        || oldItem.pdf.date != newItem.pdf.date
                        || oldItem.pdf.thumbPath != newItem.pdf.thumbPath
                        || oldItem.pdf.favDate != newItem.pdf.favDate
                        || oldItem.pdf.isSelected != newItem.pdf.isSelected
                    ) {
                        return false
                    }
                }
                true
            }
            else -> (oldItem as ImageItem).itemId == (newItem as ImageItem).itemId
        }
    }

    /**
     * Types outside 0, 1, 2 and 5 swap the two tests: identity here uses isSameContent, while
     * contents use itemId.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (callbackType) {
            0, 1 -> (oldItem as ImageItem).itemId == (newItem as ImageItem).itemId
            5 -> (oldItem as ThumbnailItem).page == (newItem as ThumbnailItem).page
            // Favourites match by title alone, so two entries sharing a title count as one item
            // and only areContentsTheSame tells them apart.
            2 -> (oldItem as FavouriteListItem).getTitle() == (newItem as FavouriteListItem).getTitle()
            else -> (oldItem as ImageItem).isSameContent(newItem as ImageItem)
        }
    }

    /**
     * Returning null makes RecyclerView rebind the whole row, while a non-empty list reaches the
     * bind call as a partial-update payload. Example: if only a pdf's favDate changed the result
     * is ["favorite"], and a view-type change plus a document's favourite change gives
     * ["selection", "favorite"].
     */
    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        if (callbackType == 2) {
            oldItem as FavouriteListItem
            newItem as FavouriteListItem
            val payloads: MutableList<String> = ArrayList()

            if (oldItem.getViewType() != newItem.getViewType()) {
                payloads.add("selection")
            }
            if (oldItem is DocumentItem && newItem is DocumentItem) {
                if (oldItem.document.isFavDate != newItem.document.isFavDate) {
                    payloads.add("favorite")
                }
            } else if (oldItem is PdfItem && newItem is PdfItem &&
                oldItem.pdf.favDate != newItem.pdf.favDate
            ) {
                payloads.add("favorite")
            }
            return if (payloads.isEmpty()) null else payloads
        }

        // The base default returns null, so these rows always rebind in full.
        return super.getChangePayload(oldItem, newItem)
    }

}
