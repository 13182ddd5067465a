/*
 * Holds the list-row views from an ActivityBinding and wires clicks for the card, share, rename,
 * more and favourite controls. Selection handling mirrors the grid holder: updateSelectionMode
 * switches between checkbox and more/favourite controls, then calls updateSelection to set the
 * checkbox image.
 */
package app.favourite

import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.editor.ClickHandler
import app.model.ImageItem
import app.layouts.ActivityBinding
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class PdfViewHolder(
    pItemBinding: ActivityBinding,
    @JvmField val adapterOnClick: (Any, FavouriteAction, Int) -> Unit,
    @JvmField val adapter: FavouriteAdapter,
    val favorite : Boolean
) : RecyclerView.ViewHolder(pItemBinding.root as CardView) {

    /**
     * Each binding field is cast to a concrete view type, so a layout holding a different view
     * there fails with ClassCastException when the holder is built. Unlike the grid holder,
     * favoriteView here is an ImageView.
     */
    val dateView: TextView = pItemBinding.tvDocDateModified as TextView
    val thumbnail: ImageView = pItemBinding.ivDocThumb as ImageView
    val titleView: TextView = pItemBinding.tvDocTitle as TextView
    val moreButtons: Array<ImageView> = arrayOf(pItemBinding.ivMore as ImageView)
    val lockIcon: ImageView = pItemBinding.lockIv as ImageView
    val checkbox: ImageView = pItemBinding.ivCheckbox as ImageView
    val favoriteView: ImageView = pItemBinding.ivFavorite as ImageView

    init {
        // Share and rename areas are needed only for wiring clicks, so they are kept as locals
        // rather than fields.
        val shareBtn = pItemBinding.flDocShare as ConstraintLayout
        val rename = pItemBinding.flDocRename as ConstraintLayout

        // Set click listener on the whole item view
        val clickHandler = FavouriteMenuClickAction(this, 0);
        ViewUtils.setOnClick(itemView, clickHandler)

        // The long-click listener gets index 1 here, while the grid holder passes 0.
        itemView.setOnLongClickListener(FavouriteItemLongClickListener(this, 1))

        // Set click listener on the share button
        ViewUtils.setOnClick(shareBtn, FavouriteMenuClickAction(this, 1))

        ViewUtils.setOnClick(rename, FavouriteMenuClickAction(this, 2))

        // Set click listener on the moreBtn
        ViewUtils.setOnClick(moreButtons[0], FavouriteMenuClickAction(this, 3))

        // The favourite icon gets an editor ClickHandler set directly with setOnClickListener
        // rather than through ViewUtils.setOnClick.
        favoriteView.setOnClickListener(ClickHandler(this, 3))
    }

    /**
     * A selected flag of exactly 1 shows bg_image_check_bg, and any other value shows
     * bg_image_check. Other Parcelable types leave the checkbox as it was.
     */
    fun updateSelection(doc: Parcelable) {
        when (doc) {
            is MyDocument -> {
                checkbox.setImageResource(
                    if (doc.selected == 1) R.drawable.bg_image_check_bg else R.drawable.bg_image_check
                )
            }

            is ImageItem -> {
                checkbox.setImageResource(
                    if (doc.isSelected == 1) R.drawable.bg_image_check_bg else R.drawable.bg_image_check
                )
            }
        }
    }

    /**
     * Selection mode shows the checkbox and removes the more and favourite controls.
     */
    fun updateSelectionMode(doc: Parcelable, selectionMode: Boolean) {
        if (selectionMode) {
            ViewUtils.postVisible(checkbox)
            moreButtons.forEach { ViewUtils.postGone(it) }
            ViewUtils.postGone(favoriteView)
        } else {
            ViewUtils.postGone(checkbox)
            moreButtons.forEach { ViewUtils.postVisible(it) }
            // Outside selection mode the favourite icon is shown only for holders built with
            // favorite true; otherwise it is made invisible rather than gone.
            if (favorite) ViewUtils.postVisible(favoriteView) else ViewUtils.postInvisible(favoriteView)
        }

        // Update check box according to selection
        updateSelection(doc)
    }

}
