/*
 * Runs one share-screen action on the activity per invocation, chosen by the actionId fixed at
 * construction. Most actions log an analytics event with the activity's feature name and record
 * the action with the feature tracker. They then send an intent to the view model, post deferred
 * work or show a toast. A few ids act as getters: 17 returns the premium flag, 20 and 21 return
 * feedback prompt views, 23 returns the view model, and any unlisted id returns the current
 * document id. Id 19 builds handlers with ids 20 and 21 to supply its views lazily.
 */
package app.share

import app.pdf3.DialogUtils
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.pdf3.ResultAction
import app.pdf3.UserSource
import app.ui.AppUtils
import app.util6.AppUtils as AppUtils6
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.util8.ViewUtils
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RemoteConfigHelper
import kotlinx.coroutines.launch
import app.logging.Logger3 as Logger
import app.tracking.FeatureTracker
import com.hm.admanagerx.RevenueCatControlModel

// Callbacks of ShareActivity, selected by actionId; some of them return a value.
class ShareActionHandler(val activity: ShareActivity, val actionId: Int) : Function0<Any?> {

    /**
     * Branches without their own return fall through to the final return of Unit, so a caller that
     * needs a value must use a getter id.
     */
    override fun invoke(): Any? {
        when (actionId) {
            0 -> {
                // Opens this app's system details screen through the activity's folderLauncher, so
                // any result comes back to that launcher's callback.
                activity.folderLauncher.launch(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
            }
            1 -> {
                Log.d("waq", "📌 Ad impression — setting up layout observer")
                // Both ad outcomes, 1 and 2, end the same way: the feedback prompts are shown
                // whatever the ad result was.
                activity.showFeedbackPrompts()
            }
            2 -> {
                Log.d("waq", "⛔ Ad request denied — setting up layout observer anyway")
                activity.showFeedbackPrompts()
            }
            3 -> {
                EventsTree.logEvent("a_final_result_screen_print_tap",
                    mapOf("feature_name" to activity.featureName))
                FeatureTracker.track(ResultAction.PRINT)
                // Focus is cleared before posting so an open text field gives it up;
                // ShareRunnable(activity, 0) then runs from the root view's queue after this click
                // handler returns. Share (1) and email (2) follow the same steps with their own
                // codes.
                activity.currentFocus?.clearFocus()
                activity.binding.root.post(ShareRunnable(activity, 0))
            }
            4 -> {
                EventsTree.logEvent("a_final_result_screen_pro_tap", mapOf(
                    "feature_name" to activity.featureName))
                activity.lifecycleScope.launch(block = ShareLicenseLoader(activity))
            }
            5 -> {
                // The flag is set before the OCR intent is sent, so it is already on while the
                // view model handles the request.
                ViewUtils.loggingEnabled = true
                activity.viewModel.handleIntent(OcrTryRequested.INSTANCE)
            }
            6 -> {
                activity.folderLauncher.launch(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
            }
            7 -> {
                EventsTree.logEvent("a_final_result_screen_extract_text_tap",
                    mapOf("feature_name" to activity.featureName))
                FeatureTracker.track(ResultAction.EXTRACT_TEXT)
                ViewUtils.loggingEnabled = true
                activity.viewModel.handleIntent(OcrTryRequested.INSTANCE)
            }
            8 -> {
                FeatureTracker.track(ResultAction.UPLOAD_DRIVE)
                // Tracked but not performed: the user only sees a toast.
                val message = activity.getString(R.string.feature_coming_soon)
                AppUtils.showCustomToast(activity, message, true)
            }
            9 -> {
                // Forwards to the open button's click listener, as if it were tapped.
                activity.binding.ilSaveActions.twOpen.performClick()
            }
            10 -> {
                EventsTree.logEvent("a_final_result_screen_share_tap",
                    mapOf("feature_name" to activity.featureName))
                FeatureTracker.track(ResultAction.SHARE)
                activity.currentFocus?.clearFocus()

                activity.binding.root.post(ShareRunnable(activity, 1))
            }
            11 -> {
                EventsTree.logEvent("a_final_result_screen_save_tap", mapOf("feature_name" to activity.featureName))
                FeatureTracker.track(ResultAction.SAVE)
                // The save intent is sent first; the logging below depends only on the document
                // source and does not affect the save.
                activity.viewModel.handleIntent(SaveToStorageRequested.INSTANCE)
                when (activity.getDocumentSource()) {
                    UserSource.GALLERY -> {
                        Logger.tag("mainGlryCropFilterRsltSave")
                        Logger.e("will be logged upon when user clicked on save button on result screen")
                    }
                    UserSource.CAMERA -> {
                        Logger.tag("mainCamCropFilterRsltSave")
                        Logger.e("will be logged upon when user clicked on save button on result screen")
                    }
                    UserSource.OUTSIDE_IMAGES_TO_PDF -> {
                        Logger.tag("owImgCropFilterRsltSave")
                        Logger.e("will be logged upon when user clicked on save button on result screen")
                    }
                    // ID card and unknown (null) sources log nothing.
                    UserSource.ID_CARD -> {
                    }
                    null -> {
                    }
                }
            }
            12 -> {
                // Moving is gated by a remote flag; when it is off, the user gets a toast and no
                // intent is sent.
                if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                    Log.d("TAG", "ShareActivity: docModel: ${activity.getMyDocument()}")
                    EventsTree.logEvent("a_final_result_screen_move_to_tap", mapOf("feature_name" to activity.featureName))
                    activity.viewModel.handleIntent(MoveToFolderRequested.INSTANCE)
                } else {
                    AppUtils.showCustomToast(activity, activity.getString(R.string.folder_management_unavailable), true)
                }
            }
            13 -> {
                EventsTree.logEvent("a_final_result_screen_email_tap", mapOf("feature_name" to activity.featureName))
                FeatureTracker.track(ResultAction.EMAIL)
                activity.currentFocus?.clearFocus()
                activity.binding.root.post(ShareRunnable(activity, 2))
            }
            14 -> {
                EventsTree.logEvent("a_final_result_screen_back_press",
                    mapOf("feature_name" to activity.featureName))
                activity.viewModel.handleIntent(BackPressed.INSTANCE)
            }
            15 -> {
                val msg = activity.getString(R.string.latest_ai_syntheses_available)
                AppUtils.showCustomToast(activity, msg, true)
            }
            16 -> {
                val message = activity.getString(R.string.sign_added_to_document)
                AppUtils.showCustomToast(activity, message, true)
            }
            17 -> {
                // Returns the activity's premium status as a Boolean boxed in Any?.
                return activity.isPremium()
            }
            18 -> {
                AppUtils6.showFeedbackPromptMedium(activity, activity.binding.mediumFeedbackPrompt,
                    activity.prefs, activity.prefsEditor)
            }
            19 -> {
                // The two lambdas run handlers 20 and 21 and cast their results to ViewGroup, so
                // the medium and small prompts are only fetched when the callee asks for them.
                AppUtils6.showFeedbackPromptIfSpace(activity, activity.binding.clPdfUnlock,
                        activity.binding.flAdBanner,
                        activity.binding.root as ConstraintLayout,
                        { ShareActionHandler(activity, 20)() as ViewGroup }, { ShareActionHandler(activity, 21)() as ViewGroup },
                        activity.prefs, activity.prefsEditor)
            }
            20 -> {
                return activity.binding.mediumFeedbackPrompt
            }
            21 -> {
                return activity.binding.smallFeedbackPrompt
            }
            22 -> {
                // Starts the paywall with a fresh control model on each invocation.
                activity.startActivity(app.pdf3.createPaywallIntent(activity, RevenueCatControlModel()))
            }
            23 -> {
                return activity.viewModel
            }
            else -> {
                // Any id not listed, such as 24 or -1, returns the current document's doc_id, or
                // null when there is no document.
                return activity.getMyDocument()?.doc_id
            }
        }
        return Unit
    }
}
