/*
 * Runs one action of the locked-PDF result screen, with kind selecting it. Sign, watermark,
 * extract text, email and print first log a feature event under "feature_name" and record a
 * FeatureTracker entry. Sign, watermark and kind 14 go through requireDocumentPassword, each with
 * a PdfLockedPasswordHandler of its own kind. Extract text passes a kind-11 instance to
 * runIfOcrAllowed, and that instance runs launchOcrFlow with kind-13 and kind-14 instances as its
 * callbacks, so one instance creates others for later steps. The listed kinds do nothing, and any
 * unlisted kind goes to the OCR gate.
 */
package app.sytafen.result

import android.util.Log
import app.analytics.AnalyticsHelper.logFeatureEvent
import app.intents.MoveIntents
import app.pdf3.openPdfFromDeepLinkInNewTask
import com.hm.admanagerx.RemoteConfigHelper
import app.editor2.CropViewModel
import app.ocr.launchOcrFlow
import app.pdf3.ResultAction
import app.tracking.FeatureTracker
import app.ui.showCustomToast
import app.util8.ViewUtils
import app.lottie.ui.ActionEvent
import app.password.requireDocumentPassword
import app.tools.ToolType
import app.logging.Logger3 as Logger
import utils.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PdfLockedResultAction(
    private val activity: PdfLockedResultedActivity,
    private val kind: Int,
) : () -> Any {
    /**
     * Every branch ends at the trailing Unit, so callers get Unit whatever the kind.
     */
    override fun invoke(): Any = run {
        when(kind){
            0->{
                logFeatureEvent("feature_name", activity.featureName, EventsTree, "a_final_result_screen_sign_tap")
                FeatureTracker.track(ResultAction.SIGN)
                // Among the tapped actions, only sign dispatches an ActionEvent before asking for
                // the password. The watermark event is sent separately by kind 15.
                activity.nativeAdViewModel.dispatch(ActionEvent(ToolType.SIGNATURE))
                // A null sourceItem passes a null path, and the password handler of kind 2
                // continues the flow.
                activity.requireDocumentPassword(
                    activity.sourceItem?.dataPath,
                    PdfLockedPasswordHandler(activity, 2)
                )
            }
            1->{
                logFeatureEvent("feature_name", activity.featureName, EventsTree, "a_final_result_screen_watermark_tap")
                FeatureTracker.track(ResultAction.WATERMARK)
                activity.requireDocumentPassword(
                    activity.sourceItem?.dataPath,
                    PdfLockedPasswordHandler(activity, 0)
                )
            }
            2->{
                logFeatureEvent("feature_name", activity.featureName, EventsTree, "a_final_result_screen_extract_text_tap")
                FeatureTracker.track(ResultAction.EXTRACT_TEXT)
                // A new kind-11 instance is handed to the gate, so the OCR flow starts only if
                // runIfOcrAllowed invokes it.
                activity.multiRoleHolder.runIfOcrAllowed(PdfLockedResultAction(activity, 11))
            }
            11->{
                // This sets a global logging flag before OCR starts, and nothing here resets it.
                ViewUtils.loggingEnabled = true
                // The banner and root views are passed as lambdas, so they are read only when
                // launchOcrFlow calls them.
                launchOcrFlow(
                    activity,
                    activity.document,
                    { activity.scannerViewModel.useCases.getFileListDoc.getDocumentFiles(it) },
                    activity.getViewModel<CropViewModel>(),
                    PdfLockedResultAction(kind = 13, activity = activity),
                    PdfLockedResultAction(kind = 14, activity = activity),
                    {
                        activity.mBinding.flAdBanner
                    },
                    {
                        activity.mBinding.root
                    }
                )
            }
            5->{
                // When the remote flag is false, a toast is shown instead of the move screen.
                if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                    val message = activity.getString(R.string.folder_management_coming_soon)
                    showCustomToast(activity, message, true)
                } else {
                    Log.d("TAG", "PdfLockResultedActivity: docModel: ${activity.document}")
                    // With a null document, nothing happens and no toast appears.
                    activity.document?.let {
                        // The intent gets a single-item id list and the document's current
                        // folderId, followed by null and 1.
                        val moveIntent = MoveIntents.moveDocumentsIntent(
                            activity,
                            arrayListOf(it.doc_id),
                            it.folderId,
                            null,
                            1
                        )
                        activity.startActivity(moveIntent)
                    }
                }
            }
            7->{
                logFeatureEvent("feature_name", activity.featureName, EventsTree, "a_final_result_screen_email_tap")
                FeatureTracker.track(ResultAction.EMAIL)
                openPdfFromDeepLinkInNewTask(activity, activity.sourceItem)
            }
            // Kinds 13 and 14 are the callbacks given to launchOcrFlow in kind 11, and 13 reports
            // success with a toast.
            13->{
                val msg = activity.getString(R.string.password_successfully_removed)
                showCustomToast(activity, msg, true)
            }
            14->{
                // Kind 14 asks for the document password again and hands the result to the
                // password handler of kind 3.
                activity.requireDocumentPassword(
                    activity.sourceItem?.dataPath,
                    PdfLockedPasswordHandler(activity, 3)
                )
            }
            15->{
                activity.nativeAdViewModel.dispatch(ActionEvent(ToolType.WATERMARK))
            }
            20->{
                logFeatureEvent("feature_name", activity.featureName, EventsTree, "a_final_result_screen_print_tap")
                FeatureTracker.track(ResultAction.PRINT)
                // Both Exception and Error are caught and logged, so a failure while starting the
                // file load never reaches the caller.
                try {
                    // With no sourceItem (the locked copy), printing is silently skipped.
                    activity.sourceItem?.let {
                        Logger.logger.d("protectedFilePath: ${it.protectedPath}")
                        // The handler is built around the current sourceItem and cast unchecked to
                        // Function2, which the cast requires it to implement.
                        AppUtils.loadFileAsync(activity, it.dataPath.toString(), LockResultActionHandler(activity, it) as Function2<Any?, Any?, Any?>)
                    }
                } catch (e: Exception) {
                    Logger.logger.e(e)
                } catch (e: Error) {
                    Logger.logger.e(e)
                }
            }
            19->{
                // Kind 19 leaves through the activity's own back handling.
                activity.handleBackPress()
            }
            // Kinds 3, 4, 6, 8, 9, 10, 12, 16, 17, 18, 21 wait in PdfLockedResultActionPending.kt.
            3, 4, 6, 8, 9, 10, 12, 16, 17, 18, 21 -> Unit
            else->{
                // An unlisted kind such as 30 acts like kind 2 but logs no event.
                activity.multiRoleHolder.runIfOcrAllowed(PdfLockedResultAction(activity, 11))
            }
        }
        Unit
    }
}
