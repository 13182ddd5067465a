package app.split

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.clickdelay.ClickDelay
import app.clickguard.ClickGuard
import app.logging.Logger3 as AppLogger
import app.messages.ToastHelper
import app.pdf3.PdfHelper
import app.pdf3.ResultAction
import app.pdf3.ShareUtils
import permissions.PermissionUtils
import app.tracking.FeatureTracker
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import com.syneza.cam.scanner.free.utils.EventsTree

/** The case of [SplitResultClickListener] whose members are in no file yet (share of several parts:
 * exportSelectedFiles, SplitResultActivityPending.kt); it moves back there when they come in. */
/**
 * One listener class serves every button on the split result screen. The action code fixed at
 * construction picks the branch, and 1/2 and 4/5 run the same code.
 */
class SplitResultClickListenerPending(
    private val activity: SplitResultActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            7 -> {
                EventsTree.logEvent("a_final_result_screen_share_tap", mapOf("feature_name" to activity.featureName))
                FeatureTracker.trackAction(ResultAction.SHARE)
                if (ClickGuard.isEnabled) {
                    ClickDelay.start()
                    // The same false flag is passed to both the check and the share call.
                    if (activity.canShareSelected(false)) {
                        activity.shareSelectedFiles(false)
                    }
                }
            }
        }
    }
}
