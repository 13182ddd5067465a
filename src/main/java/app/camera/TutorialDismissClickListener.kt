/*
 * Dismisses the ID-card or passport tutorial when tapped, with kind 0 handling the ID card and any
 * other kind the passport. Both paths clear isTutorialVisible, hide the scan option and bottom dim
 * views, and save a per-document shown flag in the tutorial preferences. They then open the
 * matching layout.
 */
package app.camera

import android.view.View
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import app.util8.ViewUtils
import tutorial.TutorialPrefs

class TutorialDismissClickListener(
    private val activity: CameraActivity,
    private val preferences: TutorialPrefs,
    private val kind: Int
) : View.OnClickListener {
    @Override
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                activity.isTutorialVisible = false
                val currentContext = activity.binding
                ViewUtils.hideView(currentContext.scanIdOption)
                ViewUtils.hideView(currentContext.viewDimBottom)
                // apply() writes to disk asynchronously, so the layout switch below does not wait
                // for the write.
                preferences.sharedPreferences.edit()
                    .putBoolean("KEY_is_id_tutorial_shown", true)
                    .apply()
                activity.showIdCardLayout()
            }

            else -> {
                activity.isTutorialVisible = false
                preferences.sharedPreferences.edit()
                    .putBoolean("KEY_is_passport_tutorial_shown", true)
                    .apply()
                val deviceLockState = activity.binding
                ViewUtils.hideView(deviceLockState.scanIdOption)
                ViewUtils.hideView(deviceLockState.viewDimBottom)
                activity.showPassportLayout()
            }
        }
    }
}
