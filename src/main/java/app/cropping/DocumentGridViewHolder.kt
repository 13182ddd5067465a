/*
 * Holds the views of one document grid cell and binds a MyDocument's thumbnail, checkbox and
 * selection-mode state to them. Click and long-click handlers are attached once in init and stay
 * in place when the holder is rebound. The bind methods only toggle visibility and images, so each
 * bind has to set every state again, or a recycled cell keeps the last document's look.
 */
package app.cropping

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.merge.ui.ClickHandler
import app.ui.binding.ScanItemBinding
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Each binding field is cast to a concrete view type, so a layout whose views have other types
 * fails with ClassCastException here.
 */
class DocumentGridViewHolder(adapter: DocumentAdapter, pItemBinding: ScanItemBinding)
    : RecyclerView.ViewHolder(pItemBinding.shadowView as CardView) {

	val thumbView: ImageView = pItemBinding.bodyView as ImageView
	val lockView: ImageView = pItemBinding.overlayDetails as ImageView
    val checkboxView: ImageView = pItemBinding.logoView
    val favoriteView: ImageView = pItemBinding.groupView as ImageView
	val favoriteLayout: FrameLayout = pItemBinding.footerView as FrameLayout
	val titleView: TextView = pItemBinding.subtitleText
	val dateModifiedView: TextView = pItemBinding.messageText
	val moreView: ImageView = pItemBinding.auxiliaryView as ImageView
	val itemLayout: ConstraintLayout = pItemBinding.rootLayout

	init {
		ViewUtils.setOnClick(itemLayout, ItemClickAction(this, adapter, 0))
		ViewUtils.setOnClick(moreView, ItemClickAction(this, adapter, 1))
		favoriteLayout.setOnClickListener(ClickHandler(24, this, adapter))
		itemLayout.setOnLongClickListener(ItemLongClickListener(2, this, adapter))
	}

	fun bindThumb(pMyDoc: MyDocument) {
		// An empty thumb_path shows lockView and clears the image, so a recycled cell does not
		// keep the previous document's thumbnail.
		if (pMyDoc.thumb_path.isEmpty()) {
			ViewUtils.postVisible(lockView)
			ViewUtils.postInvisible(thumbView)
			thumbView.setImageDrawable(null)
			return
		}
		ViewUtils.postGone(lockView)
		ViewUtils.postVisible(thumbView)
		ViewUtils.loadImage(thumbView, pMyDoc.thumb_path)
	}

	fun bindCheckbox(pMyDoc: MyDocument, pForce: Boolean) {
		// pForce can only make the checkbox visible; false leaves the visibility that
		// bindSelectionMode set.
		if (pForce) {
			ViewUtils.postVisible(checkboxView)
		}
		// Only selected == 1 counts as selected; any other value gets the other icon.
		val isSelected = pMyDoc.selected == 1
		checkboxView.setImageResource(if (isSelected) 2131231527 else 2131232135)
	}



	fun bindSelectionMode(pMyDoc: MyDocument, pSelectionMode: Boolean) {
		if (pSelectionMode) {
            ViewUtils.postVisible(checkboxView)
            ViewUtils.postGone(moreView)

            ViewUtils.postGone(favoriteLayout)
        } else {
            ViewUtils.postGone(checkboxView)
            ViewUtils.postVisible(moreView)

            ViewUtils.postVisible(favoriteLayout)
        }
        bindCheckbox(pMyDoc, pSelectionMode)
	}
}
