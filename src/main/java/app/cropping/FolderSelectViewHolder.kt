/*
 * Holds a CardRowBinding for the row the adapter builds when readOnly is set; its click wiring and
 * trailing icon logic match the default holder apart from the integer codes passed to the
 * handlers.
 */
package app.cropping

import ads.ActionDispatcher2
import androidx.recyclerview.widget.RecyclerView
import app.iap3.IapActionHandler
import app.ui.binding.CardRowBinding
import app.util8.ViewUtils

class FolderSelectViewHolder(
    val adapter: FolderAdapter,
    val binding: CardRowBinding,
) : RecyclerView.ViewHolder(binding.cardRoot){

    /**
     * Handlers are attached once per holder, so rebinding to another folder reuses them with the
     * same holder and adapter.
     */
    init {
        binding.cardRoot.context.let { ctx ->
            ViewUtils.onClick(itemView, ActionDispatcher2(this, adapter, ctx, 14))
        }
        ViewUtils.onClick(binding.trailingIcon, IapActionHandler(7, this, adapter))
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
