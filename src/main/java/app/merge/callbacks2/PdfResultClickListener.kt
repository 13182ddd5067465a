package app.merge.callbacks2

import app.pdf3.ResultAction as FeatureType
import app.ui.flow.StringUtils
import app.callbacks.FeatureFlags
import app.tracking.FeatureTracker
import permissions.PermissionUtils as Permissions
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import android.view.View

/**
 * Codes 0 and 1 both rename, and 3 and 4 both open. Any other code saves.
 */
class PdfResultClickListener(
    private val activity: PdfResultWithoutAllFilesActivity,
    private val actionType: Int
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0, 1, 2 -> Unit // these kinds wait in PdfResultClickListenerPending.kt

            3 -> {
                FeatureTracker.track(FeatureType.OPEN)
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    activity.openResultInViewer()
                }
            }

            4 -> {
                FeatureTracker.track(FeatureType.OPEN)
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    activity.openResultInViewer()
                }
            }

            else -> {
                StringUtils.logEvent(
                    Pair("feature_name", activity.featureName),
                    EventsTree,
                    "a_final_result_screen_save_tap"
                )
                FeatureTracker.track(FeatureType.SAVE)
                // Saving needs storage permission. Otherwise the permission is requested with
                // request code 104, which identifies this request in the permission result.
                if (Permissions.hasStoragePermission(activity)) {
                    activity.mergeAndSaveFile()
                } else {
                    Permissions.requestStoragePermission(activity, 104)
                }
            }
        }
    }
}
