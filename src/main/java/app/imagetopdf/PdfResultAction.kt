/*
 * Runs one operation of the image-to-PDF result screen, chosen by the integer actionId, whenever
 * an instance is called as a no-argument function. Most ids act on the activity and then return
 * Unit: they log analytics, show toasts, navigate, print, start OCR or open the purchase dialog.
 * Ids 12, 13, 19, 20 and 21 instead return an object taken from the activity. Several branches
 * build new PdfResultAction instances and pass them on as callbacks: 2 and 5 lead to 16, 16 passes
 * 17 and 18, 15 passes 19 and 20, and 4 passes 11. Every piece of state lives in the activity, and
 * an instance holds only the activity and the id.
 */
package app.imagetopdf

import app.pdf3.printPdfFile
import app.pdf3.ResultAction as FeatureType
import app.tracking.FeatureTracker
import app.ui.AppUtils
import com.bumptech.glide.Glide
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.File
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.hm.admanagerx.RevenueCatControlModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.intents.MoveIntents.moveDocumentsIntent
import com.hm.admanagerx.RemoteConfigHelper
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.lottie.ui.ActionEvent
import app.tools.ToolType
import app.share.FolderNavigator
import app.util6.AppUtils as AppUtilsV2
import app.ocr.launchOcrFlow
import app.util8.ViewUtils

// Actions of the image-to-PDF result screen, selected by actionId.
class PdfResultAction(
    val activity: ImageToPdfResultActivity,
    val actionId: Int
) : () -> Any? {

    /**
     * The value returned depends on the id, so a caller that casts the result must have built the
     * matching id. Id 15 relies on this when it casts the results of 19 and 20 to ViewGroup.
     * Unknown ids fall through to the else branch and return Unit.
     */
    override fun invoke(): Any? {
        when (actionId) {
            7 -> {
                // Simulates a tap on the sheet container, so whatever click listener that view has
                // will run.
                activity.mBinding.sheetBinding.container.performClick()
            }

            8 -> {
                EventsTree.logEvent("a_final_result_screen_email_tap", mapOf("feature_name" to activity.featureName))
                FeatureTracker.track(FeatureType.EMAIL)
                activity.currentFocus?.clearFocus()
                // Posting queues the share on the root view's message queue, so it runs after this
                // call has returned and focus has been cleared. Email uses mode 1 of
                // ResultShareRunnable, and the share button uses mode 0.
                activity.mBinding.root.post(
                    ResultShareRunnable(activity, 1)
                )
            }

            9 -> {
                activity.navigateHomeAndFinish()
            }

            10 -> {
                EventsTree.logEvent("a_final_result_screen_print_tap", mapOf("feature_name" to activity.featureName))
                FeatureTracker.track(FeatureType.PRINT)
                activity.currentFocus?.clearFocus()
                // Nothing is printed when filePdf is null or has no data path.
                activity.filePdf?.dataPath?.let {
                    printPdfFile(
                        activity.mContext,
                        File(it)
                    )
                }
            }

            12 -> {
                return activity.viewModelPdf
            }

            13 -> {
                return Glide.with(activity)
            }

            17 -> {
                AppUtils.showCustomToast(
                    activity,
                    activity.getString(R.string.msg_file_not_found),
                    true
                )
            }

            18 -> {
                AppUtils.showCustomToast(
                    activity,
                    activity.getString(R.string.msg_saving_file),
                    true
                )
            }

            21 -> {
                return activity.fileModel?.doc_id
            }

            22 -> activity.showFeedbackPrompt()
            0 -> {
                // With the remote flag off, this only shows a please-wait toast. With the flag on,
                // it opens the move screen for this one document, passing its folderId. Nothing
                // happens if fileModel is null.
                if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                    AppUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.msg_please_wait),
                        true
                    )
                } else {
                    Log.d("TAG", "docModel: ${activity.fileModel}")
                    activity.fileModel?.let { doc ->
                        activity.startActivity(
                            moveDocumentsIntent(
                                activity,
                                arrayListOf(doc.doc_id),
                                doc.folderId,
                                null,
                                1
                            )
                        )
                    }
                }
            }

            6 -> {
                FeatureTracker.track(FeatureType.UPLOAD_DRIVE)
                AppUtils.showCustomToast(
                    activity,
                    activity.getString(R.string.msg_upload_drive),
                    true
                )
            }

            11 -> {
                // This is the action that id 4 passes to openWithAction.
                activity.optLottieView.dispatch(ActionEvent(ToolType.WATERMARK))
            }

            14 -> {
                AppUtilsV2.showFeedbackPromptMedium(
                    activity,
                    activity.mBinding.mediumFeedbackPrompt,
                    activity.prefs,
                    activity.prefsEditor
                )
            }

            15 -> {
                // The lambdas build actions 19 and 20 only when the helper calls them. Each
                // returns the medium or small feedback prompt from the binding, which is why the
                // ViewGroup casts succeed.
                AppUtilsV2.showFeedbackPromptIfSpace(
                    activity,
                    activity.mBinding.contentLayout,
                    activity.mBinding.flAdBanner,
                    activity.mBinding.root as ConstraintLayout,
                    { PdfResultAction(activity, 19)() as ViewGroup },
                    { PdfResultAction(activity, 20)() as ViewGroup },
                    activity.prefs,
                    activity.prefsEditor
                )
            }

            19 -> {
                return activity.mBinding.mediumFeedbackPrompt
            }

            20 -> {
                return activity.mBinding.smallFeedbackPrompt
            }

            3 -> {
                EventsTree.logEvent("a_final_result_screen_sign_tap", mapOf("feature_name" to activity.featureName))
                FeatureTracker.track(FeatureType.SIGN)
                activity.optLottieView.dispatch(ActionEvent(ToolType.SIGNATURE))
                FolderNavigator.open(
                    activity,
                    activity.pdfPath,
                    null,
                    false,
                    activity.fileModel?.folderId,
                    activity.permissionLauncher,
                )
            }

            4 -> {
                EventsTree.logEvent("a_final_result_screen_watermark_tap", mapOf("feature_name" to activity.featureName))
                FeatureTracker.track(FeatureType.WATERMARK)
                FolderNavigator.openWithAction(
                    activity,
                    activity.pdfPath,
                    activity.fileModel?.folderId,
                    activity.permissionLauncher,
                    PdfResultAction(activity, 11)
                )
            }

            1 -> {
                EventsTree.logEvent(
                    "a_final_result_screen_pro_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                // Loads the data first, then handles it on the main thread.
                activity.lifecycleScope.launch {
                    // lifecycleScope ties this coroutine to the activity, so it is cancelled if
                    // the activity is destroyed.
                    val homeData = activity.getViewModel().loadHomeData()
                    // The ShowPurchaseDialogSuspend instance is itself the suspend block run on
                    // the main dispatcher. If homeData is not a RevenueCatControlModel, the cast
                    // throws inside the coroutine.
                    withContext(Dispatchers.Main, ShowPurchaseDialogSuspend(activity, homeData as RevenueCatControlModel, null) as suspend CoroutineScope.() -> Any?)
                }
            }

            2 -> {
                // Ids 2 and 5 both hand the OCR flow (id 16) to runIfOcrAllowed. Id 5 also logs
                // and tracks the extract-text tap first.
                activity.manager.runIfOcrAllowed(
                    PdfResultAction(
                        activity,
                        16
                    )
                )
            }

            5 -> {
                EventsTree.logEvent("a_final_result_screen_extract_text_tap", mapOf("feature_name" to activity.featureName))
                FeatureTracker.track(FeatureType.EXTRACT_TEXT)
                activity.manager.runIfOcrAllowed(PdfResultAction(activity, 16))
            }

            16 -> {
                ViewUtils.loggingEnabled = true
                // Id 17 is passed as the file-not-found toast and id 18 as the saving toast. The
                // document-files, load-images and save-images lambdas run only when launchOcrFlow
                // calls them.
                launchOcrFlow(
                    activity,
                    activity.fileModel,
                    { activity.viewModelPdf.useCases.getFileListDoc.getDocumentFiles(it) },
                    activity.featureManager.value,
                    PdfResultAction(activity, 17),
                    PdfResultAction(activity, 18),
                    { loadImagesCoroutine(activity = activity) },
                    { saveImagesCoroutine(activity = activity) },
                )
            }

            else -> {
                activity.showFeedbackPrompt()
            }
        }
        return Unit
    }
}
