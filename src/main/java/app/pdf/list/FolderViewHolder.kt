/*
 * Holds typed references to one folder row's views, taken from a MultiStateBinding whose rootView,
 * cast to CardView, becomes the holder's item view.
 */
package app.pdf.list

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MultiStateBinding

class FolderViewHolder : RecyclerView.ViewHolder {

    val binding: MultiStateBinding
    val thumbnail: ImageView
    val folderName: TextView
    val title: TextView
    val date: TextView
    val lockIcon: ImageView
    val crossIcon: ImageView

    /**
     * Each cast throws ClassCastException at creation if the layout puts another widget in that
     * slot; folderName reads titleView and title reads footerView.
     */
    constructor(binding: MultiStateBinding) : super(binding.rootView as CardView) {
        this.binding = binding
        thumbnail = binding.extraView as ImageView
        folderName = binding.titleView as TextView
        title = binding.footerView as TextView
        date = binding.secondaryView as TextView
        crossIcon = binding.primaryView as ImageView
        lockIcon = binding.badgeView as ImageView
    }
}
