/*
 * RecyclerView holder that maps a CardItemBinding's views onto card fields and, unlike
 * SplitPdfViewHolder, keeps no listener.
 */
package app.pdf.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardItemBinding

/**
 * The binding's cardRoot becomes itemView, the view that RecyclerView recycles for each row.
 */
class SytaFenViewHolder(binding: CardItemBinding) : RecyclerView.ViewHolder(binding.cardRoot) {
    val thumbnail: ImageView = binding.actionIcon
    val title: TextView = binding.actionText
    val date: TextView = binding.titleText
    val container: ConstraintLayout = binding.contentLayout
    val folderName: TextView = binding.detailText
}
