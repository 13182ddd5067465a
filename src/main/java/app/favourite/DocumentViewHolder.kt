/*
 * Holds the grid-row views from a ScanItemBinding and wires their clicks to small click objects
 * that each get this holder and an index. The adapter calls updateSelectionMode on full or
 * mode-change binds; it switches between checkbox and more/favourite controls, then refreshes the
 * checkbox through updateSelection.
 */
package app.favourite

import android.os.Parcelable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.model.ImageItem
import app.ui.binding.ScanItemBinding
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentViewHolder(
    binding: ScanItemBinding,
    @JvmField val adapterOnClick: (Any, FavouriteAction, Int) -> Unit,
    @JvmField val adapter: FavouriteAdapter,
    val favorite: Boolean
) : RecyclerView.ViewHolder(binding.shadowView as CardView) {
    /**
     * Each binding field is cast to a concrete view type, so a layout holding a different view
     * here fails with ClassCastException when the holder is built.
     */
    val thumbnail: ImageView = binding.bodyView as ImageView
    val lockIcon: ImageView = binding.overlayDetails as ImageView
    val titleView: TextView = binding.subtitleText
    val dateView: TextView = binding.messageText
    val checkbox: ImageView = binding.logoView
    /**
     * The array holds one button, but selection mode loops over it, so any button added here
     * follows selection mode too.
     */
    val moreButtons: Array<ImageView> = arrayOf(binding.auxiliaryView as ImageView)
    val favoriteView: FrameLayout = binding.footerView as FrameLayout

    init {
        // Index 0 marks the whole card, 1 the more button and 2 the favourite frame.
        val clickHandler = FavouriteItemClickAction(this, 0);
        ViewUtils.setOnClick(itemView, clickHandler)
        itemView.setOnLongClickListener(FavouriteItemLongClickListener(this, 0))

        ViewUtils.setOnClick(moreButtons[0], FavouriteItemClickAction(this, 1))

        ViewUtils.setOnClick(favoriteView, FavouriteItemClickAction(this, 2))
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

    fun updateSelectionMode(doc: Parcelable, selectionMode: Boolean) {
        if (selectionMode) {
            ViewUtils.postVisible(checkbox)
            moreButtons.forEach { ViewUtils.postGone(it) }
            ViewUtils.postGone(favoriteView)
        } else {
            ViewUtils.postGone(checkbox)
            moreButtons.forEach { ViewUtils.postVisible(it) }
            // Outside selection mode the favourite frame is shown only for holders built with
            // favorite true; otherwise it is made invisible rather than gone.
            if (favorite) ViewUtils.postVisible(favoriteView) else ViewUtils.postInvisible(favoriteView)
        }

        // Update check box according to selection
        updateSelection(doc)
    }
}
