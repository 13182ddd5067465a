/*
 * Handles a tap on one of two share-screen actions, chosen by kind: 0 for signing and any other
 * value for watermarking. When allowed is false, it only shows a toast asking the user to share
 * the document first. Otherwise it logs the tap, records the feature, and passes the activity's
 * current document to ShareFilePathCoroutine on the IO dispatcher, together with a
 * ShareResultHandler. That handler gets mode 1 for signing and 2 for watermarking. If the activity
 * has no document, the handler is called with null straight away.
 */
package app.share

import androidx.lifecycle.lifecycleScope
import app.lottie.ui.ActionEvent
import app.analytics.AnalyticsHelper
import app.lottie.ui.ActionDispatcher
import app.pdf3.ResultAction as FeatureType
import app.tools.ToolType
import app.tracking.FeatureTracker
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShareActionTask(
    private val allowed: Boolean,
    private val activity: ShareActivity,
    private val kind: Int
) : Function0<Unit>{

    override fun invoke() {
        when (kind) {
            0 -> {
                if (!allowed) {
                    val message = activity.getString(R.string.please_share_document_first)
                    AppUtils.showCustomToast(activity, message, true)
                } else {
                    AnalyticsHelper.logEvent(
                        "feature_name",
                        activity.featureName,
                        EventsTree.Companion,
                        "a_final_result_screen_sign_tap"
                    )
                    FeatureTracker.track(FeatureType.SIGN)
                    // Only the signing branch dispatches a SIGNATURE ActionEvent, through the
                    // value held in activity.toolsBadge. The cast throws if that value is not an
                    // ActionDispatcher.
                    val launchIntent = ActionEvent(ToolType.SIGNATURE)
                    (activity.toolsBadge.value as ActionDispatcher).dispatch(
                        launchIntent
                    )
                    val onResult = ShareResultHandler(activity, 1)
                    val myDocument = activity.getMyDocument()
                    if (myDocument == null) {
                        onResult.invoke(null)
                    } else {
                        // The coroutine belongs to the activity's lifecycleScope, so it is
                        // cancelled when the activity is destroyed.
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            ShareFilePathCoroutine(activity, myDocument, onResult)
                        }
                    }
                }
            }
            else -> {
                if (!allowed) {
                    val message = activity.getString(R.string.please_share_document_first)
                    AppUtils.showCustomToast(activity, message, true)
                } else {
                    AnalyticsHelper.logEvent(
                        "feature_name", activity.featureName,
                        EventsTree.Companion,
                        "a_final_result_screen_watermark_tap"
                    )
                    FeatureTracker.track(FeatureType.WATERMARK)
                    // Apart from the log name and feature type, mode 2 here instead of 1 is the
                    // only difference from the signing path.
                    val onResult = ShareResultHandler(activity, 2)
                    val myDocument = activity.getMyDocument()
                    if (myDocument == null) {
                        onResult.invoke(null)
                    } else {
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            ShareFilePathCoroutine(activity, myDocument, onResult)
                        }
                    }
                }
            }
        }
    }
}
