/*
 * Receives a changed value from a camera settings control and applies it, with kind choosing the
 * setting. For most kinds it casts the value to the expected type and saves it in preferences
 * under a fixed key. It then pushes the value to the camera view or a controller and logs an
 * analytics event with on/off or the mode. Kind 6 selects a flash mode from pendingItems and
 * updates the flash icon. Any other kind hides the ad frame and shows the IAP banner.
 */
package app.camera

import timber.log.Timber
import app.analytics.AnalyticsHelper
import android.view.View
import com.otaliastudios.cameraview.controls.Grid
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.utils.EventsTree

class SettingChangeHandler(
    private val activity: CameraActivity,
    private val kind: Int
) : Function1<Any, Unit> {
    @Override
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                // Kind 0 only sets the auto-scan toggle and logs the change; it saves no
                // preference. A non-Boolean value throws ClassCastException.
                val gridEnabled = (value as Boolean)
                activity.binding.toggleAutoScan.isChecked = gridEnabled
                AnalyticsHelper.logEventWithParam(
                    "setting_state",
                    if (gridEnabled) "on" else "off",
                    EventsTree,
                    "a_scanning_screen_settings_live_detection_toggle"
                )
            }

            1 -> {
                val cvMode = (value as String)
                // The mode string is saved before setDeviceOrientation applies it, and it is also
                // the logged parameter value.
                activity.viewModel.preferences.updatePrefsValue.setValue(cvMode, "cam_orientation_mode")
                activity.setDeviceOrientation(cvMode)
                AnalyticsHelper.logEventWithParam(
                    "orientation_mode",
                    cvMode,
                    EventsTree,
                    "a_scanning_screen_settings_orientation_change"
                )
            }

            2 -> {
                val boolValue = (value as Boolean)
                activity.viewModel.preferences.updatePrefsValue.setValue(boolValue, "cam_grid_enabled")
                // True draws a 3×3 grid over the preview; false turns the grid off.
                activity.binding.viewCam.setGrid(
                    if (boolValue) Grid.DRAW_3X3 else Grid.OFF
                )
                AnalyticsHelper.logEventWithParam(
                    "setting_state",
                    if (boolValue) "on" else "off",
                    EventsTree,
                    "a_scanning_screen_settings_grid_toggle"
                )
            }

            3 -> {
                val newValue: Boolean = value as Boolean
                activity.viewModel.preferences.updatePrefsValue.setValue(newValue, "cam_sound_enabled")
                activity.binding.viewCam.setPlaySounds(newValue)
                AnalyticsHelper.logEventWithParam(
                    "setting_state",
                    if (newValue) "on" else "off",
                    EventsTree,
                    "a_scanning_screen_settings_sound_toggle"
                )
            }

            4 -> {
                val enabled: Boolean = value as Boolean
                activity.viewModel.preferences.updatePrefsValue.setValue(enabled, "spirit_level_enabled")
                activity.spiritLevelController.setLevelEnabled(enabled)
                AnalyticsHelper.logEventWithParam(
                    "setting_state",
                    if (enabled) "on" else "off",
                    EventsTree,
                    "a_scanning_screen_settings_spirit_level_toggle"
                )
            }

            5 -> {
                val newValue = value as Boolean
                // Auto capture is only saved and logged here; no view or controller is updated.
                activity.viewModel.preferences.updatePrefsValue.setValue(newValue, "cam_auto_capture")
                AnalyticsHelper.logEventWithParam(
                    "setting_state",
                    if (newValue) "on" else "off",
                    EventsTree,
                    "a_scanning_screen_settings_auto_capture_toggle"
                )
            }

            6 -> {
                // The incoming index wraps to 0 when it equals the list size, so with four flash
                // modes an index of 4 becomes 0. A larger index is kept, the lookup below then
                // throws, and the catch logs it.
                val finalIndex: Int = value as Int
                try {
                    val listSize = activity.pendingItems.size
                    activity.unusedCounter = finalIndex
                    if (activity.unusedCounter == listSize) {
                        activity.unusedCounter = 0
                    }
                } catch (e: Exception) {
                    // Errors as well as exceptions are logged with Timber and end the callback
                    // before the flash is changed.
                    Timber.e(e)
                    return
                } catch (e: Error) {
                    Timber.e(e)
                    return
                }
                try {
                    val arrayList = activity.pendingItems
                    // The icon follows the mode's name; any name other than AUTO, OFF, ON or TORCH
                    // shows the off icon.
                    when (arrayList[activity.unusedCounter].name) {
                        "AUTO" -> activity.binding.ivGalleryImport.setImageResource(R.drawable.ic_flash_state_auto)
                        "OFF" -> activity.binding.ivGalleryImport.setImageResource(R.drawable.ic_flash_state_off)
                        "ON" -> activity.binding.ivGalleryImport.setImageResource(R.drawable.ic_flash_state_on)
                        "TORCH" -> activity.binding.ivGalleryImport.setImageResource(R.drawable.ic_flash_state_torch)
                        else -> activity.binding.ivGalleryImport.setImageResource(R.drawable.ic_flash_state_off)
                    }
                    val toolbarLayout = activity.binding.viewCam
                    val tempObject = arrayList[activity.unusedCounter]
                    // The camera view gets the selected flash, and its name is saved under
                    // cam_flash_mode, with OFF used when the name is null.
                    toolbarLayout.setFlash(tempObject)
                    activity.viewModel.preferences.updatePrefsValue.setValue(
                        arrayList[activity.unusedCounter].name ?: "OFF",
                        "cam_flash_mode"
                    )
                } catch (e: Exception) {
                    Timber.e(e)
                    return
                } catch (e: Error) {
                    Timber.e(e)
                    return
                }
            }

            else -> {
                // Nothing happens if the activity is finishing or its binding is not set yet;
                // otherwise the ad frame is hidden and the IAP banner is shown.
                if (activity.isFinishing) return
                // The binding may not be inflated yet when this callback fires.
                val binding = try {
                    activity.binding
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                if (binding != null) {
                    binding.flAd.visibility = View.GONE
                    activity.showIapBanner()
                }
            }
        }
    }
}
