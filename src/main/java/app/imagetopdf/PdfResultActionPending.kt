package app.imagetopdf

// Move, OCR, sign, watermark, drive and the feedback prompt's space check: moveDocumentsIntent,
// runPdfFlow, showFeedbackPromptIfSpace and the screen's
// resultManager/lottieHelper/resultLauncher are in no file.

import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.analytics.track
import app.common.FeatureType
import app.pdf3.printPdfFile
import app.events.ActionEvent
import app.feedback.showFeedbackPromptIfSpace
import app.feedback.showFeedbackPromptMedium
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

/** The cases of [PdfResultAction] whose calls are still out of the build; each moves back there when they come in. */
class PdfResultActionPending(
    val activity: ImageToPdfResultActivity,
    val actionId: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (actionId) {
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

            5 -> {
                EventsTree.logEvent("a_final_result_screen_extract_text_tap", mapOf("feature_name" to activity.featureName))
                track(FeatureType.EXTRACT_TEXT)
                activity.resultManager.register(PdfResultAction(activity, 16))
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

            else -> Unit
        }
        return Unit
    }
}
