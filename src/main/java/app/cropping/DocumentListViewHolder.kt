/*
 * Holds the views of one document list row, wires five clickable views to
 * DocumentActionClickListener with action types 0 to 4 plus a long-click listener, and binds a
 * MyDocument's thumbnail, checkbox and selection state. A click goes from the view to the
 * listener, which reads this holder's position and calls the adapter's onItemClick.
 */
package app.cropping

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.layouts.ActivityBinding
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentListViewHolder(adapter: DocumentAdapter, pItemBinding: ActivityBinding)
    : RecyclerView.ViewHolder(pItemBinding.root as CardView) {

    val thumbView: ImageView = pItemBinding.ivDocThumb as ImageView
    val lockView: ImageView = pItemBinding.lockIv as ImageView
    val itemLayout: ConstraintLayout = pItemBinding.clDocItem as ConstraintLayout
    val checkboxView: ImageView = pItemBinding.ivCheckbox as ImageView
    val favoriteIcon: ImageView = pItemBinding.ivFavorite as ImageView
    /**
     * Same instance as favoriteIcon; selection mode and the favorite click both use this
     * reference.
     */
    val favoriteIconRef: ImageView = favoriteIcon
    val titleView: TextView = pItemBinding.tvDocTitle as TextView
    val dateModifiedView: TextView = pItemBinding.tvDocDateModified as TextView
    /**
     * Option views hidden together in selection mode; it holds only ivMore, and index 0 is wired
     * to action type 3.
     */
    val optionViews: Array<ImageView> = arrayOf(pItemBinding.ivMore as ImageView)

    init {
        // The listener maps types 0 to 4 to the share, rename, item, more and favorite events.
        ViewUtils.setOnClick(pItemBinding.flDocShare as ConstraintLayout, DocumentActionClickListener(this, adapter, 0) )
        ViewUtils.setOnClick(pItemBinding.flDocRename as ConstraintLayout, DocumentActionClickListener(this, adapter, 1) )
        ViewUtils.setOnClick(itemLayout, DocumentActionClickListener(this, adapter, 2) )
        ViewUtils.setOnClick(optionViews[0], DocumentActionClickListener(this, adapter, 3) )
        ViewUtils.setOnClick(favoriteIconRef, DocumentActionClickListener(this, adapter, 4) )
        itemLayout.setOnLongClickListener(ItemLongClickListener(3, this, adapter))
    }

    fun bindThumb(pMyDoc: MyDocument) {
        // With no thumb_path a fixed drawable resource replaces the image, so a recycled row does
        // not show the previous document's thumbnail.
        if (pMyDoc.thumb_path.isEmpty()) {
            ViewUtils.postVisible(lockView)
            ViewUtils.postInvisible(thumbView)
            thumbView.setImageResource(2131231942)
            return
        }
        ViewUtils.postGone(lockView)
        ViewUtils.postVisible(thumbView)
        ViewUtils.loadImage(thumbView, pMyDoc.thumb_path)
    }

    fun bindCheckbox(pMyDoc: MyDocument, pForce: Boolean) {
        if (pForce) {
            ViewUtils.postVisible(checkboxView)
        }
        val isSelected = pMyDoc.selected == 1
        checkboxView.setImageResource(if (isSelected) 2131231527 else 2131232135)
    }

    fun bindSelectionMode(pMyDoc: MyDocument, pSelectionMode: Boolean) {
        val ivArr = optionViews
        val ivFav = favoriteIconRef
        val ivCheck = checkboxView
        // In selection mode the checkbox is shown and the option and favorite views are removed;
        // outside it the reverse, and bindCheckbox then refreshes the icon.
        if (pSelectionMode) {
            ViewUtils.postVisible(ivCheck)
            ivArr.forEach { ViewUtils.postGone(it) }
            ViewUtils.postGone(ivFav)
        } else {
            ViewUtils.postGone(ivCheck)
            ivArr.forEach { ViewUtils.postVisible(it) }
            ViewUtils.postVisible(ivFav)
        }
        bindCheckbox(pMyDoc, pSelectionMode)
    }
}
