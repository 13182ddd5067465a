package app.merge.callbacks2

import app.pdf3.getFileUri
import app.pdf3.scanMediaFile
import androidx.lifecycle.lifecycleScope
import app.intents.createPdfSendExtra
import app.model.ImageItem
import app.pdf3.SignWatermarkResult
import app.pdf3.dismissDialogIfAttached
import app.text.format
import app.ui.AppUtils
import app.util8.ViewUtils
import com.bumptech.glide.e_2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shared callback for the result screen; [kind] selects which action runs.
class PdfResultCallback(
    private val activity: PdfResultWithoutAllFilesActivity,
    private val kind: Int,
) : Function1<Any, Unit> {
    /**
     * The payload type depends on kind, and each branch casts it. A payload of the wrong type
     * throws ClassCastException.
     */
    override fun invoke(value: Any) {
        when (kind) {
            1 -> {
                val item = value as ImageItem
                activity.filePath = item.dataPath.toString()
                getFileUri(activity, activity.filePath)
                activity.mBinding.overlayBinding.tvFileName.text = item.fileName?.format()
                activity.mBinding.buttonRight.tvLocation.text = item.dataPath.toString().format()
            }

            2 -> {
                val processed = value as SignWatermarkResult
                val path = processed.filePath
                // A null path only shows the error toast. The intent extras are left unchanged.
                if (path == null) {
                    AppUtils.showCustomToast(activity, activity.getString(R.string.IDS_ERROR), true)
                } else {
                    // Both extras are put on the intent before setupFromIntent and
                    // updateNoFilesState are called. Keep this order.
                    activity.intent.putExtra(
                        "doc pdf send",
                        createPdfSendExtra(activity.pdfDocument, processed, path),
                    )
                    activity.intent.putExtra("doc obj send", processed.document)
                    activity.setupFromIntent()
                    activity.updateNoFilesState()
                }
            }

            4 -> {
                value as String
                activity.loadingDialog.dismissDialogIfAttached()
                AppUtils.makeInvisible(activity.mBinding.sheetBinding.llSaveAndOpen)
                ViewUtils.postVisible(activity.mBinding.sheetBinding.twOpenFullWidth)
                ViewUtils.postVisible(activity.mBinding.buttonRight.clSaveLocationWrapper)
                activity.mBinding.buttonRight.tvLocation.text = value.format()
                activity.scanMediaFile(value)
                // DirectoryAndFilesCoroutine runs on IO. btnOpen becomes clickable at once,
                // without waiting for it.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    DirectoryAndFilesCoroutine(activity, value)
                }
                activity.mBinding.sheetBinding.btnOpen.isClickable = true
            }

        }
    }
}
