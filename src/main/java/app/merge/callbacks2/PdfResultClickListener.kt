/*
 * Handles clicks on the PDF result screen, choosing the action from the integer code given at
 * construction. Codes 0 and 1 both rename, codes 3 and 4 both open the result in the viewer, code
 * 2 shares, and any other code saves. Rename, share and open run only while FeatureFlags.enabled
 * is true, and each calls FeatureFlags.resetFlagDelayed before acting. FeatureTracker records the
 * tap even when that check blocks the action. Save instead checks storage permission and asks for
 * it when it is missing.
 */
package app.merge.callbacks2

import app.pdf3.ResultAction as FeatureType
import app.ui.flow.StringUtils
import app.callbacks.FeatureFlags
import app.tracking.FeatureTracker
import permissions.PermissionUtils as Permissions
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import android.view.View
import app.pdf3.openPdfPath
import app.logging.Logger3 as Logger

class PdfResultClickListener(
    private val activity: PdfResultWithoutAllFilesActivity,
    private val actionType: Int
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                FeatureTracker.track(FeatureType.RENAME)
                // The rename event is logged only inside the check, unlike share, which logs its
                // event before the check.
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    EventsTree.trackEvent(
                        "a_final_result_screen_rename_tap",
                        mapOf(Pair("feature_name", activity.featureName))
                    )
                    activity.resultViewModelRename()
                }
            }

            1 -> {
                FeatureTracker.track(FeatureType.RENAME)
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    EventsTree.trackEvent(
                        "a_final_result_screen_rename_tap",
                        mapOf(Pair("feature_name", activity.featureName))
                    )
                    activity.resultViewModelRename()
                }
            }

            2 -> {
                StringUtils.logEvent(
                    Pair("feature_name", activity.featureName),
                    EventsTree,
                    "a_final_result_screen_share_tap"
                )
                FeatureTracker.track(FeatureType.SHARE)
                // The share analytics event above has already fired, even if this check blocks the
                // share.
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    openPdfPath(
                        activity,
                        activity.filePath,
                        false
                    )
                    // Extra logging happens only for these two origins; any other value of
                    // activity.from adds nothing.
                    when(activity.from){
                        "OUTSIDE_PDF_VIEWER_ACTIVITY" ->{
                            Logger.logEvent("owPrMergeResultShare")
                            Logger.logMessage("will be logged upon when user clicked on share button on merge result screen")
                        }
                        "OUT_PDF_VIEWER_ACTIVITY" -> {
                            Logger.logEvent("owPsMergeResultShare")
                            Logger.logMessage("will be logged upon when user clicked on share button on merge result screen")
                        }
                    }

                }
            }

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
                // Without permission the save does not run here. 104 identifies this request in
                // the activity's permission-result callback.
                if (Permissions.hasStoragePermission(activity)) {
                    activity.mergeAndSaveFile()
                } else {
                    Permissions.requestStoragePermission(activity, 104)
                }
            }
        }
    }
}
