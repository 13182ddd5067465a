package app.merge.ui

import android.widget.PopupWindow
import app.scanner.reminder.AppUtils
import app.ui.binding.VariantLayoutBinding

/**
 * target is cast per kind: kinds 0 and 1 expect a MergePdfActivity, and any other kind expects a
 * VariantLayoutBinding.
 */
class MergeTipDismissListener(private val target: Any, private val kind: Int) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (kind) {
            // Kinds 0 and 1 (MergePdfActivity's tips) wait in MergeTipDismissListenerPending.kt.
            0, 1 -> {}
            else -> {
                val tvCurrentFormat = (target as VariantLayoutBinding).tvCurrentFormat
                AppUtils.setLeftDrawable(tvCurrentFormat, 2131231467)
            }
        }
    }
}
