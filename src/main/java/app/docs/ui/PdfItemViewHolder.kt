package app.docs.ui

import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import binding.IncludeBinding

/**
 * ViewHolder for PDF items.
 *
 * @param binding The ViewBinding for the item view
 *
 * @property thumbnail ImageView for PDF thumbnail
 * @property renameButton ImageView button for renaming the PDF
 * @property deleteButton ImageView button for deleting the PDF
 * @property titleView TextView for PDF title
 * @property pagesView TextView for PDF page count
 */
class PdfItemViewHolder(binding: IncludeBinding) : RecyclerView.ViewHolder(
    binding.root as CardView
) {
    /**
     * Each slot of the shared binding is cast to the view type this item layout puts there, so
     * slot order differs from property order. A mismatched slot throws ClassCastException when the
     * holder is built.
     */
    val thumbnail: ImageView = binding.fourth as ImageView
    val renameButton: ImageView = binding.third as ImageView
    val deleteButton: ImageView = binding.first as ImageView
    val titleView: TextView = binding.fifth as TextView
    val pagesView: TextView = binding.second as TextView
}
