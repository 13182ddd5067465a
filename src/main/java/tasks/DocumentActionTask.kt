package tasks

import app.editor2.CropViewModel
import app.ocr.launchOcrFlow
import app.ui.showCustomToast
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The split result's document actions, by kind: 13 is extract text, which the OCR quota gate
 * runs; the first page of [document] goes to the OCR screen, a failure shows its toast.
 */
class DocumentActionTask(
    private val kind: Int,
    private val activity: SplitResultActivity,
    private val document: MyDocument?
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            13 -> {
                // As on the other result screens, the flag marks an OCR started from a PDF result.
                ViewUtils.loggingEnabled = true
                launchOcrFlow(
                    activity,
                    document,
                    { activity.viewModel.useCases.getFileListDoc.getDocumentFiles(it) },
                    activity.getViewModel<CropViewModel>(),
                    { showCustomToast(activity, activity.getString(R.string.opertaion_failed), true) },
                    { showCustomToast(activity, activity.getString(R.string.resources_not_found), true) },
                    { },
                    { }
                )
            }
        }
        return Unit
    }
}
