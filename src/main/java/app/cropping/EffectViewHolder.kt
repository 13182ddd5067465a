/*
 * Holds one effect item's views for a PageThumbnailAdapter. The init block casts the binding's
 * views once and attaches a click handler to the filter item. updateSelection sets the selected
 * look from the item's position.
 */
package app.cropping

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.iap3.IapActionHandler
import app.ui.binding.MultiStateBinding
import app.util8.setOnClick
import app.util8.setVisibilityPosted
import com.google.android.material.imageview.ShapeableImageView

internal class EffectViewHolder(
    val adapter: PageThumbnailAdapter,
    val binding: MultiStateBinding
) : RecyclerView.ViewHolder(binding.clMain as ConstraintLayout) {

    val thumbCapPic: ShapeableImageView
    val effectName: TextView
    val selectedView: View
    val selectedIcon: ImageView
    val selectedDimView: View

    init {
        thumbCapPic = binding.ivThumbCapPic as ShapeableImageView
        effectName = binding.tvEffectName as TextView
        selectedView = binding.vSelected as View
        selectedIcon = binding.ivSelected as ImageView
        selectedDimView = binding.vSelectedDim as View


        (binding.clFilterItem as ConstraintLayout).setOnClick {
            // A new IapActionHandler is built with code 8, this holder and the adapter on every
            // click, then invoked.
            IapActionHandler(8, this, adapter).invoke()
        }
    }

    fun updateSelection(position: Int) {
        // The adapter's pageCount is compared with the position: with pageCount 2, only a call
        // with position 2 marks the item selected.
        val isSelected = adapter.pageCount == position

        selectedView.isSelected = isSelected
        effectName.isSelected = isSelected
        // The icon and dim overlay show or hide by the same flag through setVisibilityPosted.
        selectedIcon.setVisibilityPosted(isSelected)
        selectedDimView.setVisibilityPosted(isSelected)
    }
}
