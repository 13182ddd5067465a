/*
 * Maps each index to one button or callback action of the PDF result screen, most of them logging
 * analytics and tracking a ResultAction before opening a flow. Some actions build further
 * ResultButtonActions as callbacks: watermark passes index 10, both OCR entries pass 16, and the
 * OCR flow receives 19 and 20 as its error toasts. Every branch returns Unit, so callers get no
 * value from invoke.
 */
package app.merge.ui

import app.analytics.AnalyticsHelper.logFeatureEvent
import app.intents.MoveIntents.moveDocumentsIntent
import com.hm.admanagerx.RemoteConfigHelper
import app.pdf3.ResultAction
import app.pdf3.openPdfFromDeepLinkInNewTask
import app.tracking.FeatureTracker
import app.lottie.ui.ActionEvent
import app.share.FolderNavigator
import app.tools.ToolType
import app.ui.AppUtils
import app.ocr.launchOcrFlow
import app.pdf3.NoopContinuation
import app.pdf3.PlaceholderContinuation
import app.util8.ViewUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity
import com.syneza.cam.scanner.free.utils.EventsTree

// Runs the action of the PDF result screen selected by index.
class ResultButtonActions(
    private val activity: PdfResultActivity,
    private val index: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (index) {
            // Only tracks the tap and shows a toast; no upload is started here.
            3 -> {
                // Upload to drive
                FeatureTracker.track(ResultAction.UPLOAD_DRIVE)
                AppUtils.showCustomToast(activity, activity.getString(R.string.upload_to_cloud), true)
                Unit
            }
            5 -> {
                // Email
                logFeatureEvent("feature_name", activity.featureName, EventsTree, "a_final_result_screen_email_tap")
                FeatureTracker.track(ResultAction.EMAIL)
                // The current pdfModel, which may be null, is handed over as is.
                openPdfFromDeepLinkInNewTask(activity, activity.pdfModel)
                Unit
            }
            7 -> {
                // Print
                logFeatureEvent("feature_name", activity.featureName, EventsTree, "a_final_result_screen_print_tap")
                FeatureTracker.track(ResultAction.PRINT)
                val pdfModel = activity.pdfModel
                val path = pdfModel?.dataPath
                // Printing needs a model with a non-empty dataPath; otherwise the tap is logged
                // and tracked but nothing runs.
                if (pdfModel != null && !path.isNullOrEmpty()) {
                    // PdfRenameTask is launched on the IO dispatcher in lifecycleScope, so it is
                    // cancelled when the activity's lifecycle is destroyed.
                    @Suppress("UNCHECKED_CAST")
                    activity.lifecycleScope.launch(Dispatchers.IO, block = PdfRenameTask(pdfModel, null, activity, path) as suspend CoroutineScope.() -> Unit)
                }
                Unit
            }
            15 -> {
                // When the remote flag folder_management_enabled is off, only a toast shows; when
                // it is on but no document is loaded, nothing happens.
                if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                    AppUtils.showCustomToast(activity, activity.getString(R.string.feature_not_available), true)
                } else {
                    // The move screen gets a one-element id list plus the document's current
                    // folderId.
                    activity.document?.let { loadedDocument ->
                        activity.startActivity(
                            moveDocumentsIntent(
                                activity,
                                arrayListOf(loadedDocument.doc_id),
                                loadedDocument.folderId,
                                null,
                                1
                            )
                        )
                    }
                }
                Unit
            }
            0 -> {
                // Sign
                logFeatureEvent("feature_name", activity.featureName, EventsTree, "a_final_result_screen_sign_tap")
                FeatureTracker.track(ResultAction.SIGN)
                // Sign dispatches its SIGNATURE animation event at once, while watermark
                // dispatches WATERMARK only through the index 10 callback handed to
                // FolderNavigator.
                activity.resultAnimator.dispatch(ActionEvent(ToolType.SIGNATURE))
                FolderNavigator.open(
                    activity,
                    activity.pendingName,
                    null,
                    false,
                    activity.document?.folderId,
                    activity.intentLauncher
                )
                Unit
            }
            1 -> {
                // Watermark
                logFeatureEvent("feature_name", activity.featureName, EventsTree, "a_final_result_screen_watermark_tap")
                FeatureTracker.track(ResultAction.WATERMARK)
                // folderId is null when no document is loaded, and the same holds for the sign
                // branch.
                FolderNavigator.openWithAction(
                    activity,
                    activity.pendingName,
                    activity.document?.folderId,
                    activity.intentLauncher,
                    ResultButtonActions(activity, 10)
                )
                Unit
            }
            10 -> {
                activity.resultAnimator.dispatch(ActionEvent(ToolType.WATERMARK))
                Unit
            }
            8 -> {
                // Pro
                EventsTree.logEvent("a_final_result_screen_pro_tap", mapOf("feature_name" to activity.featureName))
                // ProStatusLoader runs in lifecycleScope, so it is tied to the activity's
                // lifetime.
                activity.lifecycleScope.launch { ProStatusLoader(activity).load() }
                Unit
            }
            2 -> {
                // Extract text
                logFeatureEvent("feature_name", activity.featureName, EventsTree, "a_final_result_screen_extract_text_tap")
                FeatureTracker.track(ResultAction.EXTRACT_TEXT)
                // Index 2 logs and tracks before the OCR gate, while index 9 reaches the same gate
                // with action 16 and does neither.
                activity.resultHandler.runIfOcrAllowed(ResultButtonActions(activity, 16))
                Unit
            }
            9 -> {
                activity.resultHandler.runIfOcrAllowed(ResultButtonActions(activity, 16))
                Unit
            }
            16 -> {
                // OCR flow for the "pdf_success_ocr" banner
                ViewUtils.loggingEnabled = true
                @Suppress("UNCHECKED_CAST")
                launchOcrFlow(
                    activity,
                    activity.document,
                    { activity.viewModel.useCases.getFileListDoc.getDocumentFiles(it) },
                    activity.resultHelper,
                    ResultButtonActions(activity, 19),
                    ResultButtonActions(activity, 20),
                    NoopContinuation(1, null) as suspend () -> Unit,
                    PlaceholderContinuation(1, null) as suspend () -> Unit
                )
                Unit
            }
            19 -> {
                AppUtils.showCustomToast(
                    activity,
                    activity.getString(R.string.opertaion_failed),
                    true
                )
                Unit
            }
            20 -> {
                AppUtils.showCustomToast(
                    activity,
                    activity.getString(R.string.resources_not_found),
                    true
                )
                Unit
            }
            else -> {
                activity.showFeedbackPrompt()
                Unit
            }
        }
    }
}
