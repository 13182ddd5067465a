/*
 * Binds the scan item layout, rooted at shadowView, as a document row. Item clicks run an
 * IapActionHandler with code 3, more and favorite clicks go through DocItemClickListener kinds 0
 * and 1, and long clicks go through ItemLongClickListener kind 0.
 */
package app.cropping

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.iap3.IapActionHandler
import app.model.ImageItem
import app.ui.binding.ScanItemBinding
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R

/**
 * Document row with thumbnail, title, date, more, lock, checkbox and favorite views.
 */
internal class DocViewHolder(
    adapter: DocumentAdapter,
    pItemBinding: ScanItemBinding,
) : RecyclerView.ViewHolder(pItemBinding.shadowView) {
    val thumbView: ImageView = pItemBinding.bodyView as ImageView
    val titleView: TextView = pItemBinding.subtitleText
    val dateView: TextView = pItemBinding.messageText
    val checkboxView: ImageView = pItemBinding.logoView
    val lockView: ImageView = pItemBinding.overlayDetails as ImageView
    /**
     * Held as an array so the click wiring and bindItem loop over every more view; here it holds
     * one.
     */
    val moreViews: Array<ImageView> = arrayOf(pItemBinding.auxiliaryView as ImageView)
val favoriteView: ImageView = pItemBinding.groupView as ImageView
val favoriteButton: ImageView = favoriteView

    init {
        ViewUtils.setOnClick(itemView) { IapActionHandler(3, this, adapter)() }
        moreViews.forEach { it.setOnClickListener(DocItemClickListener(this, adapter, 0)) }
        favoriteButton.setOnClickListener(DocItemClickListener(this, adapter, 1))
        itemView.setOnLongClickListener(ItemLongClickListener(0, this, adapter))
    }

/**
 * z selects selection mode: the checkbox is shown and the more and favorite buttons are hidden, or
 * the reverse when z is false. The checkbox icon is updated in both cases, selected only when
 * isSelected is 1.
 */
fun bindItem(pItem: ImageItem, z: Boolean) {
        val r = moreViews
        val t = favoriteButton
        val p = checkboxView
        if (z) {
            ViewUtils.postVisible(p); r.forEach { ViewUtils.postGone(it) }; ViewUtils.postGone(t)
        } else {
            ViewUtils.postGone(p); r.forEach { ViewUtils.postVisible(it) }; ViewUtils.postVisible(t)
        }
        p.setImageResource(if (pItem.isSelected == 1) R.drawable.ic_select_all_custom else R.drawable.ic_unselect_all_custom)
    }
}
