package app.pdf.list2

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardItemBinding

/**
 * Holder for viewType 0 of PdfListAdapter; binding fills the lock icon, thumbnail, title, folder,
 * date and card click.
 */
class PdfItemViewHolder(binding: CardItemBinding) :
    RecyclerView.ViewHolder(binding.cardRoot) {
    val thumbnail: ImageView = binding.splitMainPdfThumbnail
    val folderName: TextView = binding.splitMainFolderName
    val pdfTitle: TextView = binding.splitMainPdfTitle
    val pdfDate: TextView = binding.splitMainPdfDate
    val container: ConstraintLayout = binding.splitMainCl
    val lockIcon: ImageView = binding.lockIv
}
