/*
 * Holds a card row's views together with the adapter used as click handler, mapping generic
 * binding views to PDF roles; for example, the binding's titleText view shows the date and
 * actionText shows the title.
 */
package app.pdf.list2

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.pdf.list.PdfListAdapter2
import app.ui.binding.CardItemBinding

class PdfCardViewHolder(val clickHandler: PdfListAdapter2, binding: CardItemBinding) :
    RecyclerView.ViewHolder(binding.cardRoot) {
    val thumbnail: ImageView = binding.actionIcon
    val folderName: TextView = binding.detailText
    val pdfTitle: TextView = binding.actionText
    val pdfDate: TextView = binding.titleText
    val container: ConstraintLayout = binding.contentLayout
    val lockIcon: ImageView = binding.leadingIcon
}
