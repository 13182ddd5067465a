/*
 * Maps an integer action id to one operation on a CameraActivity, and runs it when the object is
 * invoked as a function. The operations are: finishing the screen, swapping the ad slot for the
 * in-app purchase banner or back, logging a permission-settings tap before opening app settings,
 * launching the premium gate coroutine, reading the display rotation in degrees, or building a
 * SpiritLevelController. Most branches return Unit; id 4 returns the rotation as an Int and id 8
 * returns the controller. Id 8 hands the controller a lambda that builds a fresh id-4 action, so
 * every call reads the current rotation.
 */
package app.camera

import app.pdf3.openAppSettings
import android.view.Surface
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.sensor.spiritlevel.SpiritLevelController
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Any id outside 0 to 8 falls into the else branch, which shows the ad slot again and stops and
 * hides the progress bar.
 */
class CameraActivityAction(private val activity: CameraActivity, private val actionId: Int) : () -> Any {

    override fun invoke(): Any {
        return when (actionId) {
            0 -> {
                activity.finish()
                Unit
            }

            1 -> {
                // Views are touched only while the activity isn't finishing and binding is set;
                // otherwise this branch does nothing.
                if (!activity.isFinishing) {
                    val binding = activity.binding
                    if (binding != null) {
                        binding.flAd.visibility = View.GONE
                        activity.showIapBanner()
                    }
                }
                Unit
            }
            // Ids 2 and 5 do the same thing: log a settings tap for gallery permission, then open
            // app settings with cropResultLauncher (its result retries the import).
            2 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "camera_gallery_import",
                        "permission_type" to "gallery_permission"
                    )
                )
                activity.openAppSettings(activity.cropResultLauncher)
                Unit
            }

            3 -> {
                // premiumGateRoutine runs in lifecycleScope, so it is cancelled when the
                // activity's lifecycle is destroyed.
                activity.lifecycleScope.launch { premiumGateRoutine(activity) }
                Unit
            }
            4 -> {
                // Converts the Surface rotation constant to degrees, e.g. ROTATION_270 gives 270;
                // any other value, ROTATION_0 included, gives 0.
                when (activity.windowManager.defaultDisplay.rotation) {
                    Surface.ROTATION_90 -> 90
                    Surface.ROTATION_180 -> 180
                    Surface.ROTATION_270 -> 270
                    else -> 0
                }

            }
            5 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "camera_gallery_import",
                        "permission_type" to "gallery_permission"
                    )
                )
                activity.openAppSettings(activity.cropResultLauncher)
                Unit
            }

            6 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "on_create_camera_screen",
                        "permission_type" to "camera_permission"
                    )
                )
                // The camera permission case reopens settings with importResultLauncher, unlike
                // ids 2 and 5.
                activity.openAppSettings(activity.importResultLauncher)
                Unit
            }
            7 -> {
                activity.finish()
                Unit
            }

            8 -> {
                // The cast to Int holds because id 4 always returns one of the four degree values.
                SpiritLevelController(activity) { CameraActivityAction(activity, 4).invoke() as Int }
            }

            else -> {
                if (!activity.isFinishing) {
                    val binding = activity.binding
                    if (binding != null) {
                        binding.flAd.visibility = View.VISIBLE
                        binding.progBar.clearAnimation()
                        binding.progBar.visibility = View.GONE
                    }
                }
                Unit
            }
        }
    }
}
