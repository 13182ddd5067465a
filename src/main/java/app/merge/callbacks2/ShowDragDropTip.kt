/*
 * After a one-second delay, shows a one-time drag-and-drop tip popup below the footer view. It
 * checks the keyUserFirstTimeOnDragAndDrop preference and isPopupLoading, inflates the tip, and
 * builds a focusable full-width PopupWindow. The close button dismisses through a kind-2
 * DismissPopupListener, and dismissal is handled by a kind-0 DragDropTipDismissListener. Before
 * showing, it highlights a checkbox icon in the list, or the footer if no row is available, then
 * sets isPopupLoading so later calls stop early.
 */
package app.merge.callbacks2

import ads.DismissPopupListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.PopupDragHintBinding as DragDropTipBinding
import app.pdf3.ScanUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import kotlinx.coroutines.delay

suspend fun MergeWithoutAllFilesActivity.showDragDropTip() {
    delay(1000)
    val anchorView = mBinding.footerView
    // Exceptions here, including a failed cast of bodyView, are swallowed and no tip is shown.
    runCatching {
        val shouldShowTip = !PreferenceManager.getDefaultSharedPreferences(mContext)
            .getBoolean("keyUserFirstTimeOnDragAndDrop", false)

        if (!shouldShowTip || isPopupLoading) {
            // runCatching is inline, so this return leaves showDragDropTip itself.
            return
        }
        val tipBinding2 = DragDropTipBinding.inflate(LayoutInflater.from(this))
        val isActivityValid = ScanUtils.isActivityAlive(this)
        runCatching {
            val popupView = tipBinding2.root
            val isViewAttached = popupView.isAttachedToWindow
            // A freshly inflated root is not attached, so this exit in practice depends on the
            // activity being alive.
            if (!isActivityValid && !isViewAttached) return

            setFinishOnTouchOutside(false)
            val popupWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            popupWindow.setBackgroundDrawable(
                ContextCompat.getDrawable(this@showDragDropTip, android.R.color.transparent)
            )
            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true

            val closeTipView = tipBinding2.closeButton
            closeTipView.setOnClickListener(DismissPopupListener(popupWindow, 2))
            val onDismissHandler = DragDropTipDismissListener(this, 0)
            popupWindow.setOnDismissListener(onDismissHandler)
            val recyclerView = mBinding.bodyView as RecyclerView
            val firstItemHolder =
                recyclerView.findViewHolderForAdapterPosition(1)
            // With no holder, or no iconCheckboxView in it, the highlight falls back to the footer
            // anchor.
            val targetView = firstItemHolder?.let {
                    it.itemView.findViewById<View>(R.id.iconCheckboxView)
            } ?: anchorView
            // The highlight is applied before the popup opens.
            toggleHighlight(targetView, 0F, true)
            popupWindow.showAsDropDown(anchorView)
            // Marks the tip as shown so a second call stops at the guard above.
            isPopupLoading = true
        }
    }
}
