/*
 * RecyclerView holder that maps a CardItemBinding's views onto card fields (thumbnail, title,
 * date, folder name, container) and keeps the PdfListAdapter2 it is given as its listener.
 */
package app.pdf.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.pdf.list.PdfListAdapter2
import app.ui.binding.CardItemBinding

class SplitPdfViewHolder(val listener: PdfListAdapter2, binding: CardItemBinding) : RecyclerView.ViewHolder(binding.cardRoot) {
    /**
     * Thumbnail and title use the action icon and action text, the same views SytaFenViewHolder
     * uses for them.
     */
    val thumbnail: ImageView = binding.actionIcon
    val title: TextView = binding.actionText
    /**
     * Here date reads detailText and folderName reads titleText, swapped relative to
     * SytaFenViewHolder.
     */
    val date: TextView = binding.detailText
    val container: ConstraintLayout = binding.contentLayout
    val folderName: TextView = binding.titleText
}
