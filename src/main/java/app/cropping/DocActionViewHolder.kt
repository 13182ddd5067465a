/*
 * Binds a document row layout whose item click runs an IapActionHandler with code 4, whose share,
 * rename, more and favorite buttons each report through a DocActionClickListener, and whose long
 * click goes through ItemLongClickListener kind 1. bindItem switches the row between selection
 * mode and normal mode.
 */
package app.cropping

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.layouts.ActivityBinding
import app.iap3.IapActionHandler
import app.model.ImageItem
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R

/**
 * Document row that adds share and rename actions to the views of [DocViewHolder].
 */
internal class DocActionViewHolder(
    adapter: DocumentAdapter,
    pItemBinding: ActivityBinding,
) : RecyclerView.ViewHolder(pItemBinding.root) {
    val thumbView: ImageView = pItemBinding.ivDocThumb as ImageView
    val titleView: TextView = pItemBinding.tvDocTitle as TextView
    val dateView: TextView = pItemBinding.tvDocDateModified as TextView
    val checkboxView: ImageView = pItemBinding.ivCheckbox as ImageView
    val lockView: ImageView = pItemBinding.lockIv as ImageView
    val moreViews: Array<ImageView> = arrayOf(pItemBinding.ivMore as ImageView)
val favoriteView: ImageView = pItemBinding.ivFavorite as ImageView
/**
 * Same view as favoriteView; the click wiring and the visibility changes go through this alias.
 */
val favoriteButton: ImageView = favoriteView

    init {
        ViewUtils.setOnClick(itemView) { IapActionHandler(4, this, adapter)() }
        pItemBinding.flDocShare.setOnClickListener(DocActionClickListener(this, adapter, 0))
        pItemBinding.flDocRename.setOnClickListener(DocActionClickListener(this, adapter, 1))
        moreViews.forEach { it.setOnClickListener(DocActionClickListener(this, adapter, 2)) }
        // Kind 3 lands in the listener's else branch, which sends the favorite event.
        favoriteButton.setOnClickListener(DocActionClickListener(this, adapter, 3))
        itemView.setOnLongClickListener(ItemLongClickListener(1, this, adapter))
    }

/**
 * When z is true only the checkbox shows and the more and favorite buttons are hidden; when false
 * it is the reverse. The checkbox icon is set either way, selected only when isSelected equals 1,
 * so the checkbox already shows the right state as soon as selection mode starts.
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
