package app.cropping

import ads.ActionDispatcher2
import androidx.recyclerview.widget.RecyclerView
import app.iap3.IapActionHandler
import app.ui.binding.CardRowBinding
import app.util8.ViewUtils

/**
 * Row holder of [FolderAdapter]. Taps on the row and on its more icon are handed to the adapter.
 *
 * @param adapter The adapter this row belongs to.
 * @param binding The row binding.
 */
class MoreActionViewHolder(val adapter: FolderAdapter, val binding: CardRowBinding) : RecyclerView.ViewHolder(binding.cardRoot) {
    init {
        val colorDocumentDialogTextHeader = binding.cardRoot.context
        // Row taps and more-icon taps go to separate handlers, both given this holder and the
        // adapter.
        ViewUtils.onClick(itemView, ActionDispatcher2(this, adapter, colorDocumentDialogTextHeader, 12))
        ViewUtils.onClick(binding.trailingIcon, IapActionHandler(5, this, adapter))
    }

    // Hides the more icon; otherwise shows it only outside selection mode.
    fun updateMoreIcon(hidden: Boolean) {
        val moreIcon = binding.trailingIcon
        if (hidden) {
            ViewUtils.hide(moreIcon)
            return
        }
        // The icon is hidden while the adapter is in selection mode.
        ViewUtils.setVisible(moreIcon, !adapter.isSelectionMode)
    }
}
