package app.docs.ui

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import binding.IncludeBinding

/**
 * ViewHolder for split pages.
 *
 * @param binding The ViewBinding for the item view
 *
 * @property thumbnailBackground View for thumbnail background
 * @property pdfImage ImageView for PDF page image
 * @property progressBar ProgressBar for loading indicator
 * @property counterBackground View for counter background
 * @property pageCounterView TextView for page counter
 */
class SplitPageViewHolder(binding: IncludeBinding) : RecyclerView.ViewHolder(
    binding.root as ConstraintLayout
) {
    /**
     * Views are matched by slot position in the shared binding, not by property order: the
     * progress bar is in the second slot and the image in the third. A wrong view type in any slot
     * throws on construction.
     */
    val thumbnailBackground: View = binding.first as View
    val pdfImage: ImageView = binding.third as ImageView
    val progressBar: ProgressBar = binding.second as ProgressBar
    val counterBackground: View = binding.fifth as View
    val pageCounterView: TextView = binding.fourth as TextView

}
