package app.imagetopdf

import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.analytics.track
import app.common.FeatureType
import app.pdf3.printPdfFile
import app.events.ActionEvent
import app.feedback.showFeedbackPromptIfSpace
import app.feedback.showFeedbackPromptMedium
import app.helpers.startSignActivity
import app.helpers.startWatermarkActivity
import app.navigation.moveDocumentsIntent
import app.ocr.runPdfFlow
import app.tools.ToolType
import app.ui.AppUtils
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RemoteConfigHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

// Actions of the image-to-PDF result screen, selected by actionId.
class PdfResultAction(
    val activity: ImageToPdfResultActivity,
    val actionId: Int
) : () -> Any? {

    /**
     * Each actionId picks one behaviour. Only ids 12, 13, 19, 20 and 21 return a value; every
     * other id returns Unit, so an instance used as a value provider yields something only for
     * those ids.
     */
    override fun invoke(): Any? {
        when (actionId) {
            0 -> {
                // With the remote flag off, the move screen is never opened and only a please-wait
                // toast is shown.
                if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                    AppUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.msg_please_wait),
                        true
                    )
                } else {
                    Log.d("TAG", "docModel: ${activity.document}")
                    // Nothing happens while no document is loaded.
                    activity.document?.let { doc ->
                        activity.startActivity(
                            moveDocumentsIntent(
                                context = activity,
                                docIdList = arrayListOf(doc.doc_id),
                                curr_folderId = doc.folderId,
                                highlight_folder_id = null,
                                launchedFrom = 1
                            )
                        )
                    }
                }
            }

            1 -> {
                EventsTree.logEvent(
                    "a_final_result_screen_pro_tap",
                    mapOf("feature_name" to activity.featureName)
                )
                // Loads the data first, then handles it on the main thread.
                activity.lifecycleScope.launch {
                    // This runs inside lifecycleScope, so it is cancelled with the activity's
                    // lifecycle and the dialog is not shown after destruction.
                    val homeData = activity.viewModel.loadHomeData()
                    withContext(Dispatchers.Main) {
                        ShowPurchaseDialogSuspend(activity = activity, homeData = homeData)
                    }
                }
            }

            2 -> {
                // Action 16 (the PDF flow) is registered with resultManager rather than run now.
                // Action 5 registers the same one.
                activity.resultManager.register(
                    PdfResultAction(
                        activity,
                        16
                    )
                )
            }

            3 -> {
                EventsTree.logEvent("a_final_result_screen_sign_tap", mapOf("feature_name" to activity.featureName))
                track(FeatureType.SIGN)
                activity.lottieHelper.value.dispatch(ActionEvent(type = ToolType.SIGNATURE))
                startSignActivity(
                    activity,
                    activity.pdfPath,
                    null,
                    false,
                    activity.document?.folderId,
                    activity.resultLauncher,
                )
            }

            4 -> {
                EventsTree.logEvent("a_final_result_screen_watermark_tap", mapOf("feature_name" to activity.featureName))
                track(FeatureType.WATERMARK)
                // Action 11 is handed over as a callback. It only dispatches the watermark
                // animation event.
                startWatermarkActivity(
                    activity,
                    activity.pdfPath,
                    activity.document?.folderId,
                    activity.resultLauncher,
                    PdfResultAction(activity, 11)
                )
            }

            5 -> {
                EventsTree.logEvent("a_final_result_screen_extract_text_tap", mapOf("feature_name" to activity.featureName))
                track(FeatureType.EXTRACT_TEXT)
                activity.resultManager.register(PdfResultAction(activity, 16))
            }

            6 -> {
                track(FeatureType.UPLOAD_DRIVE)
                AppUtils.showCustomToast(
                    activity,
                    activity.getString(R.string.msg_upload_drive),
                    true
                )
            }

            7 -> {
                // This simulates a tap, so the container's own click listener does the work.
                activity.mBinding.sheetBinding.container.performClick()
            }

            8 -> {
                EventsTree.logEvent("a_final_result_screen_email_tap", mapOf("feature_name" to activity.featureName))
                track(FeatureType.EMAIL)
                activity.currentFocus?.clearFocus()
                // The share is posted to the root view so it runs after clearFocus, not inside
                // this call. This path passes value 1, while the share click passes 0.
                activity.mBinding.root.post(
                    ResultShareRunnable(
                        activity = activity,
                        value = 1
                    )
                )
            }

            9 -> {
                activity.navigateHomeAndFinish()
            }

            10 -> {
                EventsTree.logEvent("a_final_result_screen_print_tap", mapOf("feature_name" to activity.featureName))
                track(FeatureType.PRINT)
                activity.currentFocus?.clearFocus()
                // Printing is skipped when there is no file or its dataPath is null.
                activity.pdfFile?.dataPath?.let {
                    printPdfFile(
                        activity.printer,
                        File(it)
                    )
                }
            }

            11 -> {
                activity.lottieHelper.value.dispatch(ActionEvent(type = ToolType.WATERMARK))
            }

            12 -> {
                return activity.pdfViewModel.value
            }

            13 -> {
                // The call's result is returned unchanged.
                return com.bumptech.glide.e.h(activity)
            }

            14 -> {
                showFeedbackPromptMedium(
                    activity = activity,
                    binding = activity.mBinding.mediumFeedbackPrompt,
                    prefs = activity.prefs.value,
                    prefsEditor = activity.prefsEditor.value
                )
            }

            15 -> {
                // Actions 19 and 20 are passed in as providers. They return the medium prompt root
                // and the badge root.
                showFeedbackPromptIfSpace(
                    activity = activity,
                    contentLayout = activity.mBinding.clPdfUnlock,
                    frameLayout = activity.mBinding.flAdBanner,
                    rootLayout = activity.mBinding.root,
                    viewProvider = PdfResultAction(activity, 19),
                    targetViewProvider = PdfResultAction(activity, 20),
                    preferences = activity.prefs.value,
                    editor = activity.prefsEditor.value
                )
            }

            16 -> {
                ViewUtils.setLoggingEnabled(true)
                // Actions 17 and 18 are passed in as callbacks. They only show the file-not-found
                // and saving toasts.
                runPdfFlow(
                    context = activity,
                    document = activity.document,
                    getFileList = activity.pdfViewModel.value::getFileList,
                    cropViewModel = activity.featureManager.value,
                    showLoadingDialog = PdfResultAction(activity, 17),
                    showSaveLoading = PdfResultAction(activity, 18),
                    loadImages = LoadImagesCoroutine(activity = activity),
                    saveImageItem = SaveImagesCoroutine(activity = activity),
                )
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

            19 -> {
                return activity.mBinding.mediumFeedbackPrompt.root
            }

            20 -> {
                return activity.mBinding.badgeBinding.root
            }

            21 -> {
                // This is null when no document is loaded.
                return activity.document?.doc_id
            }

            // Id 22 and any unknown id both show the feedback prompt.
            22 -> activity.showFeedbackPrompt()
            else -> {
                activity.showFeedbackPrompt()
            }
        }
        return Unit
    }
}
