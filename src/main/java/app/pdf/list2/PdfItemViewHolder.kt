/*
 * Holds the card row views under PDF roles, like the card holder but without a click handler; the
 * binding's titleText view carries the date and actionText the title.
 */
package app.pdf.list2

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardItemBinding

class PdfItemViewHolder(binding: CardItemBinding) :
    RecyclerView.ViewHolder(binding.cardRoot) {
    val thumbnail: ImageView = binding.actionIcon
    val folderName: TextView = binding.detailText
    val pdfTitle: TextView = binding.actionText
    val pdfDate: TextView = binding.titleText
    val container: ConstraintLayout = binding.contentLayout
    val lockIcon: ImageView = binding.leadingIcon
}
