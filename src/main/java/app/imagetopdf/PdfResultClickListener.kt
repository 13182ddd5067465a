/*
 * Handles taps on the result screen's buttons, with the constructor's actionId deciding what each
 * tap does. Id 0 posts a share, ids 1 and 2 open the PDF in the viewer, ids 3 and 4 start a
 * rename, and any other id saves. The open and rename paths act only while the shared
 * FeatureFlags.enabled is true, and they call resetFlagDelayed before doing anything.
 */
package app.imagetopdf

import android.view.View
import app.pdf3.ResultAction as FeatureType
import app.tracking.FeatureTracker
import app.callbacks.FeatureFlags
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import com.syneza.cam.scanner.free.utils.EventsTree

class PdfResultClickListener(
    val activity: ImageToPdfResultActivity,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                FeatureTracker.track(FeatureType.SHARE)
                activity.currentFocus?.clearFocus()
                // Share uses mode 0 of ResultShareRunnable. It is posted to the root view, so it
                // runs after this click handler has returned.
                activity.mBinding.root.post(
                    ResultShareRunnable(activity, 0)
                )
            }

            1 -> {
                FeatureTracker.track(FeatureType.OPEN)
                // Ids 1 and 2 behave identically. When the flag is false the tap is tracked but
                // does not open the viewer.
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    activity.openInViewer()
                }
            }

            2 -> {
                FeatureTracker.track(FeatureType.OPEN)
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    activity.openInViewer()
                }
            }

            3, 4 -> {
                FeatureTracker.track(FeatureType.RENAME)
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    EventsTree.logEvent(
                        "a_final_result_screen_rename_tap",
                        mapOf("feature_name" to activity.featureName)
                    )
                    // Rename goes through onSaveOrSignTap, and the tap is logged only when the
                    // flag allows it.
                    activity.onSaveOrSignTap()
                }
            }

            else -> {
                EventsTree.logEvent(
                    "a_final_result_screen_save_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                FeatureTracker.track(FeatureType.SAVE)
                // Without storage permission, this tap only requests it with code 104, and
                // exportPdf is not called.
                if (PermissionUtils.hasStoragePermission(activity)) {
                    activity.exportPdf()
                } else {
                    PermissionUtils.requestStoragePermission(activity, 104)
                }
            }
        }
    }
}
