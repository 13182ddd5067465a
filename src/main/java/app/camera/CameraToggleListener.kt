/*
 * Handles checkbox changes on the camera screen, with the mode fixed at construction choosing the
 * behaviour: 0 drives auto-scan, and any other value drives the spirit level. The auto-scan path
 * updates the activity flag and persists it under "is_auto_scan" in the default shared
 * preferences. It then sends analytics chosen by HomeActivity.lastSourceScreen. The other path
 * stores the value under "spirit_level_enabled" and passes it to the activity's
 * spiritLevelController.
 */
package app.camera

import android.preference.PreferenceManager
import android.widget.CompoundButton
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.hm.admanagerx.mixpanel.sendMixEvent
import app.logging.Logger3

class CameraToggleListener(private val activity: CameraActivity, private val mode: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(checkboxView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                activity.autoScanActive = isChecked
                // apply() updates the preferences in memory at once and writes to disk in the
                // background, so the click is not blocked on storage.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_auto_scan", isChecked).apply()
                if (isChecked) {
                    val lastSourceScreen = HomeActivity.lastSourceScreen
                    if (lastSourceScreen != null && (lastSourceScreen == "Extract File" || lastSourceScreen == "ID Card")) {
                        // When the source is "ID Card", both sends in the on branch fire, with
                        // different arguments. "Extract File" gets only this first send, labelled
                        // "Action", and "Scan Doc" gets only the second.
                        sendMixEvent(activity, lastSourceScreen, if (lastSourceScreen == "Extract File") "Action" else "Feature Click", "Live Detection")
                    }
                    val lastSourceScreen2 = HomeActivity.lastSourceScreen
                    if (lastSourceScreen2 != null && (lastSourceScreen2 == "Scan Doc" || lastSourceScreen2 == "ID Card")) {
                        sendMixEvent(activity, lastSourceScreen2, "Live Detection", "True")
                    }
                    Logger3.logger.tag("a_camera_live_detection_toggle_on")
                    Logger3.logger.e("will be logged upon when user on live detection on camera screen")
                    // Returning here stops the toggle-off events below from also firing when the
                    // toggle turns on.
                    return
                }
                val lastSourceScreen3 = HomeActivity.lastSourceScreen
                if (lastSourceScreen3 != null && (lastSourceScreen3 == "Scan Doc" || lastSourceScreen3 == "ID Card")) {
                    sendMixEvent(activity, lastSourceScreen3, "Live Detection", "False")
                }
                Logger3.logger.tag("a_camera_live_detection_toggle_off")
                Logger3.logger.e("will be logged upon when user off live detection on camera screen")
            }

            else -> {
                // Any mode other than 0 lands here, so the same listener class can serve the
                // spirit-level switch.
                activity.viewModel.preferences.updatePrefsValue.setValue(isChecked, "spirit_level_enabled")
                activity.spiritLevelController.setLevelEnabled(isChecked)
            }
        }
    }
}
