package app.merge.callbacks2

import app.pdf3.openPdfFromDeepLinkInNewTask
import app.pdf3.printPdfFile
import app.ui.flow.StringUtils
import app.pdf3.ResultAction as FeatureType
import app.ui.AppUtils
import app.ui.AppUtils as ToastUtils
import app.intents.DocumentIntents
import app.tracking.FeatureTracker
import app.events.ActionEvent
import app.features.ActionFeature
import app.ocr.processDocument
import app.util8.ViewUtils
import com.bumptech.glide.Glide
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RemoteConfigHelper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * One callable serves every result-screen action, chosen by actionType. Some cases build further
 * instances with other codes as callbacks.
 */
class PdfResultClickAction(
    private val activity: PdfResultWithoutAllFilesActivity,
    private val actionType: Int
) :
    () -> Any? {
    /**
     * Side-effect codes return Unit. Codes 12, 13, 16, 17 and 20 return a value so this type can
     * also act as a supplier. Code 20 yields null when there is no document.
     */
    override fun invoke(): Any? {
        when (actionType) {
            2 -> {
                StringUtils.logEvent(
                    Pair("feature_name", activity.featureName),
                    EventsTree,
                    "a_final_result_screen_extract_text_tap"
                )
                FeatureTracker.track(FeatureType.EXTRACT_TEXT)
                // Extraction is not done inline. It is queued on resultWorker as code 10.
                activity.resultWorker.execute(PdfResultClickAction(activity, 10))
            }

            10 -> {
                // Set before processing starts. It is never reset here.
                ViewUtils.loggingEnabled = true
                // Codes 18 and 19 show the done and failure toasts.
                processDocument(
                    activity,
                    activity.document,
                    activity.resultViewModel::getFileList,
                    activity.selectorViewModelK.value,
                    PdfResultClickAction(activity, 18),
                    PdfResultClickAction(activity, 19),
                    { ExtractTextStartTask(activity) },
                    { ExtractTextFinishTask(activity) }
                )

            }

            else -> {
                // Unknown codes take the same route as code 2, but log no event and track no
                // feature.
                activity.resultWorker.execute(PdfResultClickAction(activity, 10))
            }
        }
        return Unit
    }
}
