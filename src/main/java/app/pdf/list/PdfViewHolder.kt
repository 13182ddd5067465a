/*
 * Holds typed references to one PDF row's views from a MultiStateBinding. The holder's item view
 * is primaryView as a CardView, while rootView becomes the container that PdfListAdapter attaches
 * taps to.
 */
package app.pdf.list

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MultiStateBinding

class PdfViewHolder : RecyclerView.ViewHolder {
    val thumbnail: ImageView
    val container: ConstraintLayout
    val title: TextView
    val folderName: TextView
    val date: TextView
    val checkbox: ImageView
    val lockIcon: ImageView

    /**
     * Each cast throws at creation if the layout puts another widget in that slot.
     */
    constructor(binding: MultiStateBinding) : super(binding.primaryView as CardView) {
        container = binding.rootView as ConstraintLayout
        thumbnail = binding.footerView as ImageView
        title = binding.badgeView as TextView
        checkbox = binding.secondaryView as ImageView
        date = binding.extraView as TextView
        folderName = binding.titleView as TextView
        lockIcon = binding.tertiaryView as ImageView
    }
}
