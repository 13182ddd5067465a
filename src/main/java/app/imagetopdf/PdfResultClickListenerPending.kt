package app.imagetopdf

// Rename (3, 4): the screen's onSaveOrSignTap waits in ImageToPdfResultActivityPending.kt.

import android.view.View
import app.analytics.track
import app.common.FeatureType
import app.feedback.resetFlagDelayed
import app.callbacks.FeatureFlags
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.onSaveOrSignTap
import com.syneza.cam.scanner.free.utils.EventsTree

/** The cases of [PdfResultClickListener] whose calls are still out of the build; each moves back there when they come in. */
class PdfResultClickListenerPending(
    val activity: ImageToPdfResultActivity,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            3 -> {
                track(FeatureType.RENAME)
                if (FeatureFlags.enabled) {
                    resetFlagDelayed()
                    EventsTree.logEvent(
                        "a_final_result_screen_rename_tap",
                        mapOf("feature_name" to activity.featureName)
                    )
                    activity.onSaveOrSignTap()
                }
            }

            4 -> {
                track(FeatureType.RENAME)
                if (FeatureFlags.enabled) {
                    resetFlagDelayed()
                    EventsTree.logEvent(
                        "a_final_result_screen_rename_tap",
                        mapOf("feature_name" to activity.featureName)
                    )
                    activity.onSaveOrSignTap()
                }
            }

            else -> Unit
        }
    }
}
