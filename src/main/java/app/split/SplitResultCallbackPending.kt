package app.split

import app.intents.MoveIntents
import app.pdf3.printPdfFile
import app.pdf3.openPdfFromDeepLinkInNewTask
import android.util.Log
import app.pdf3.ResultAction
import app.tracking.FeatureTracker
import app.util6.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RemoteConfigHelper
import java.io.File

/** The cases of [SplitResultCallback] whose members are in no file yet (startSaveFlow, the sign and
 * watermark editors, the export of several parts); each moves back there when
 * they come in. */
class SplitResultCallbackPending(
    private val activity: SplitResultActivity,
    private val action: Int
) : Function0<Any?> {

    /**
     * Only actions 2, 19, 25, 27 and 28 return a value. The rest run side effects and fall through
     * to Unit. Codes 24, 26, 27 and 28 are handed out as callbacks below, so renumbering them
     * breaks those call sites.
     */
    override fun invoke(): Any? {
        when (action) {
            // 4 moved back to SplitResultCallback.kt.
            5 -> {
                activity.startSaveFlow()
            }

            8 -> {
                EventsTree.trackEvent(
                    "a_final_result_screen_extract_text_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                FeatureTracker.trackAction(ResultAction.EXTRACT_TEXT)
                // Extract text goes through the same startSaveFlow as actions 5 and 23.
                activity.startSaveFlow()
            }

            16 -> {
                EventsTree.trackEvent(
                    "a_final_result_screen_extract_text_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                FeatureTracker.trackAction(ResultAction.EXTRACT_TEXT)
                activity.startSaveFlow()
            }

            23 -> {
                activity.startSaveFlow()
            }

            // 27 and 28 moved back to SplitResultCallback.kt.
        }
        // Side-effect actions return Unit, so callers reading Any? get a non-null value for them.
        return Unit
    }

}
