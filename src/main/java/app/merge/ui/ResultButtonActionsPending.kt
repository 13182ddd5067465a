/*
 * Maps the remaining result-screen indices to actions, some of which return a value instead of
 * Unit. Index 13 passes actions 17 and 18 to the unlock prompt, and these return the feedback
 * prompt root and the badge root views. Index 14 returns the view model's value, and 21 returns
 * the loaded document's doc_id, or null when there is no document.
 */
package app.merge.ui

import androidx.lifecycle.lifecycleScope
import app.analytics.logFeatureEvent
import app.common.ClickGuard
import app.intents.moveDocumentsIntent
import app.lottie.event.ActionEvent
import app.pdf3.ResultAction
import app.pdf3.openPdfFromDeepLinkInNewTask
import app.prompt.PromptManager
import app.tools.ToolType
import app.tracking.FeatureTracker
import app.ui.AppUtils
import app.util2.launchSignFlow
import app.util2.launchWatermarkFlow
import com.bumptech.glide.e_2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RemoteConfigHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Runs the action of the PDF result screen selected by index.
class ResultButtonActions(
    private val activity: PdfResultActivity,
    private val index: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (index) {
            4 -> {
                // Open
                FeatureTracker.track(ResultAction.OPEN)
                if (ClickGuard.enabled) {
                    PromptManager.onDocumentOpened()
                    activity.openInternalViewer()
                }
                Unit
            }
            6 -> {
                activity.exitToHome()
                Unit
            }
            11 -> {
                // This branch returns the call's result unchanged.
                e_2.h(activity)
            }
            12 -> {
                // Both prompts receive the activity's shared preferences and editor values along
                // with the views they use.
                PromptManager.showMediumFeedbackPrompt(
                    activity,
                    activity.mBinding.mediumFeedbackPrompt,
                    activity.sharedPrefs.value,
                    activity.prefsEditor.value
                )
                Unit
            }
            13 -> {
                PromptManager.showUnlockPrompt(
                    activity,
                    activity.mBinding.clPdfUnlock,
                    activity.mBinding.flAdBanner,
                    activity.mBinding.root,
                    ResultButtonActions(activity, 17),
                    ResultButtonActions(activity, 18),
                    activity.sharedPrefs.value,
                    activity.prefsEditor.value
                )
                Unit
            }
            14 -> {
                activity.viewModel.value
            }
            17 -> {
                activity.mBinding.mediumFeedbackPrompt.root
            }
            18 -> {
                activity.mBinding.badgeBinding.root
            }
            21 -> {
                activity.document?.doc_id
            }
            22 -> {
                activity.showFeedbackPrompt()
                Unit
            }
            else -> {
                activity.showFeedbackPrompt()
                Unit
            }
        }
    }
}
