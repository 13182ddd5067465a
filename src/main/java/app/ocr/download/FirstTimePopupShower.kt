/*
 * Shows a one-time hint popup under the OCR language selector after a one-second delay, unless the
 * activity is finishing or destroyed by then. Whether it shows depends on a boolean preference
 * that is read here but not written here. While that preference is false, the popup is inflated
 * from its own binding, the overlay is turned on, and the window drops below the anchor. The
 * resulting PopupWindow, or null when it is skipped or any step throws, is stored in
 * activity.popupWindow. Closing and dismissing go through listeners from the ads package, which
 * receive the popup or the activity binding.
 */
package app.ocr.download

import android.app.Activity
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.scanner.reminder.UtilityReminderHelper
import com.obmeren.ocr.activity.ui.OcrActivity
import kotlinx.coroutines.delay

suspend fun showFirstTimePopup(activity: OcrActivity) {
    // Suspends without blocking the thread; the activity can close during this second, hence the
    // check that follows.
    delay(1000)
    if (!activity.isFinishing && !activity.isDestroyed) {
        val anchorView = activity.mBinding.languageSelectOcrLayout
        val binding = activity.binding

        // Errors are swallowed at two levels: the inner try turns failures while showing into
        // null, and getOrNull covers preference or inflation failures.
        activity.popupWindow = runCatching {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(activity)
            val isFirstLaunch = sharedPref.getBoolean("keyUserFirstTimeOnOCR", false)
            if (!isFirstLaunch) {
                val myActivity: Activity = activity
                val inflater = LayoutInflater.from(myActivity)
                val popupBinding = app.ui.views.PopupOcrFirstTimeBinding.inflate(inflater)
                val isActivityValid = !myActivity.isFinishing && !myActivity.isDestroyed
                val popupView = popupBinding.root
                try {
                    // A freshly inflated view is not attached yet, so in practice this repeats the
                    // activity check.
                    if (isActivityValid || popupView.isAttachedToWindow) {
                        activity.setFinishOnTouchOutside(true)
                        // The overlay goes on before the popup shows; the dismiss listener gets
                        // the same binding.
                        UtilityReminderHelper.setOverlayVisible(true, binding, anchorView, 0f)
                        val popupWindow = PopupWindow(
                            popupView,
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            true
                        )
                        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(myActivity, android.R.color.transparent))
                        popupWindow.isOutsideTouchable = true
                        // Focusable plus outside-touchable with a background set lets a tap
                        // outside close the popup.
                        popupWindow.isFocusable = true
                        // Apply click listener to close button
                        popupBinding.closeIv.setOnClickListener(ads.DismissPopupListener(popupWindow))
                        popupWindow.setOnDismissListener(ads.DismissListener(myActivity, binding))
                        // Offsets are in pixels, so the popup sits 15 px above the anchor's bottom
                        // edge.
                        popupWindow.showAsDropDown(anchorView, 0, -15)
                        popupWindow
                    } else null
                } catch (
                    _: Throwable) {
                    null
                }
            } else null
        }.getOrNull()
    }
}
