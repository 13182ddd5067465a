package app.docs.ui

import app.ui.binding.CardItemBinding

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder for a PDF item on the split main screen.
 *
 * @param binding The ViewBinding for the item view
 *
 * @property thumbnail ImageView for PDF thumbnail
 * @property titleView TextView for PDF title
 * @property dateView TextView for PDF date
 * @property folderLayout ConstraintLayout of the item
 * @property folderNameView TextView for folder name
 * @property lockIcon ImageView for lock icon
 */
class SplitMainViewHolder(binding: CardItemBinding) : RecyclerView.ViewHolder(binding.cardRoot) {
    /**
     * Every view reference is read once from the compact card binding when the holder is created,
     * in the slots that PdfItemViewHolder reads.
     */
    val thumbnail: ImageView = binding.actionIcon
    val titleView: TextView = binding.actionText
    val dateView: TextView = binding.titleText
    val folderLayout: ConstraintLayout = binding.contentLayout
    val folderNameView: TextView = binding.detailText
    val lockIcon: ImageView = binding.leadingIcon
}
