/*
 * Holds one row's views from a MultiStateBinding, cast to fixed types, plus the owning
 * PdfListAdapter2.
 */
package app.pdf.list

import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.MultiStateBinding

/**
 * primaryView becomes itemView and must be a CardView; each cast below throws ClassCastException
 * on another type.
 */
class PdfViewHolder2(adapter: PdfListAdapter2, binding: MultiStateBinding) :
    RecyclerView.ViewHolder(binding.primaryView as CardView) {
    val title: TextView
    val folderName: TextView
    val date: TextView
    val checkbox: ImageView
    val thumbnail: ImageView
    val container: ConstraintLayout
    val lockIcon: ImageView
    val adapter: PdfListAdapter2

    init {
        // Names differ from the binding's: title comes from badgeView, folderName from titleView,
        // lockIcon from tertiaryView.
        this.title = binding.badgeView as TextView
        this.folderName = binding.titleView as TextView
        this.date = binding.extraView as TextView
        this.checkbox = binding.secondaryView as ImageView
        this.thumbnail = binding.footerView as ImageView
        this.container = binding.rootView as ConstraintLayout
        this.lockIcon = binding.tertiaryView as ImageView
        this.adapter = adapter
    }
}
