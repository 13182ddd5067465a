/*
 * Holds a CardRowBinding for a default-layout folder row and sets the trailing icon from the
 * adapter's selection mode and showMore flag.
 */
package app.cropping

import ads.ActionDispatcher2
import androidx.recyclerview.widget.RecyclerView
import app.iap3.IapActionHandler
import app.ui.binding.CardRowBinding
import app.util8.ViewUtils

class FolderDefaultViewHolder(
    val adapter: FolderAdapter,
    val binding: CardRowBinding,
) : RecyclerView.ViewHolder(binding.cardRoot){

    /**
     * Click handlers are attached once at creation, not per bind; each receives this holder and
     * the adapter, and the whole row and the trailing icon get separate handlers.
     */
    init {
        binding.cardRoot.context.let { ctx ->
            ViewUtils.onClick(itemView, ActionDispatcher2(this, adapter, ctx, 13))
        }
        ViewUtils.onClick(binding.trailingIcon, IapActionHandler(6, this, adapter))
    }

    fun updateMoreVisibility(isSelectionMode: Boolean) {
        // The more icon is gone in selection mode; otherwise it follows the adapter's showMore flag
        if (isSelectionMode) {
            ViewUtils.postGone(binding.trailingIcon)
        } else {
            ViewUtils.setVisibilityPosted(binding.trailingIcon, !adapter.showMore)
        }
    }
}
