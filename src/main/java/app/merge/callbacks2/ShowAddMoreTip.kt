/*
 * After a one-second delay, shows a one-time tip popup below the title view. It checks the
 * keyUserFirstTimeOnMergeAddMore preference and the isLoading flag, inflates the tip layout, and
 * opens a focusable, full-width PopupWindow. isLoading is then set so later calls return early,
 * and a kind-1 DragDropTipDismissListener handles dismissal.
 */
package app.merge.callbacks2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import app.pdf3.ScanUtils
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import kotlinx.coroutines.delay
import app.ui.tips.MergeAddMoreTipBinding as AddMoreTipBinding

suspend fun MergeWithoutAllFilesActivity.showAddMoreTip() {
    delay(1000)
    val anchorView = mBinding.titleView
    // Any exception during the checks or popup setup is swallowed, so the tip just does not
    // appear.
    runCatching {
        val shouldShowTip = !PreferenceManager.getDefaultSharedPreferences(mContext)
            .getBoolean("keyUserFirstTimeOnMergeAddMore", false)

        if (!shouldShowTip || isLoading) {
            // runCatching is inline, so this return leaves showAddMoreTip itself.
            return
        }
        val tipBinding2 = AddMoreTipBinding.inflate(LayoutInflater.from(this))
        val isActivityValid = ScanUtils.isActivityAlive(this)
        runCatching {
            val popupView = tipBinding2.root
            val isViewAttached = popupView.isAttachedToWindow
            // A freshly inflated root is not attached yet, so this exit in practice depends on the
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
                ContextCompat.getDrawable(this@showAddMoreTip, android.R.color.transparent)
            )
            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true
            val onDismissHandler = DragDropTipDismissListener(this, 1)
            popupWindow.setOnDismissListener(onDismissHandler)
            popupWindow.showAsDropDown(anchorView)
            // Marks the tip as shown for this activity so a second call stops at the guard above.
            isLoading = true
        }
    }
}
