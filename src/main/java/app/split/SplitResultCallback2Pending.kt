package app.split

import app.pdf3.formatFileSize
import app.messages.ToastHelper
import app.pdf3.PdfHelper
import app.pdf3.SignWatermarkResult
import app.results.applyResult
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import java.io.File

/** Case 3 of [SplitResultCallback2] (the sign/watermark screens' result; applyResult is in no
 * file, and those screens are out); it moves back there when they come in. */
class SplitResultCallback2Pending(
    private val activity: SplitResultActivity,
    private val action: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (action) {
            3 -> {
                val result = value as SignWatermarkResult
                val filePath = result.filePath
                // A null filePath is treated as a failed operation, and only the error toast is
                // shown.
                if (filePath == null) {
                    ToastHelper.showMessage(activity, R.string.errorDuringPdfCreation, "getString(...)", activity, true)
                } else {
                    val index = activity.selectedIndex
                    // selectedIndex is reset to -1 as soon as it is read, so a later result cannot
                    // reuse it.
                    activity.selectedIndex = -1
                    val document = result.document
                    val selectedFiles = PdfHelper.selectedFiles
                    // lateinit bindings can't be checked with isInitialized outside the activity
                    if (index >= 0 && index < selectedFiles.size && runCatching { activity.mMultipleItemBinding }.isSuccess) {
                        val pdf = selectedFiles[index]
                        pdf.uid = document.doc_id
                        pdf.dataPath = filePath
                        pdf.fileName = File(filePath).name
                        pdf.size = (File(filePath).length().toString()).formatFileSize()
                        pdf.thumbPath = document.thumb_path
                        pdf.date = document.date_modified
                        pdf.protectedPath = ""
                        // A new document also resets itemId and order to 0 and label to empty.
                        if (result.isNewDocument) {
                            pdf.itemId = 0
                            pdf.order = 0
                            pdf.label = ""
                        }
                        // The slot is found by doc_id first, falling back to the selected index.
                        // For example, if the id is not found, index is 2 and resultDocs has 5
                        // entries, entry 2 is replaced. If neither matches, resultDocs is left as
                        // is but the adapter is still notified at index.
                        val resolvedIndex = activity.resultDocs.indexOfFirst { it.doc_id == document.doc_id }.takeIf { it >= 0 }
                            ?: index.takeIf { it in activity.resultDocs.indices }
                        if (resolvedIndex != null) {
                            activity.resultDocs[resolvedIndex] = document
                        }
                        activity.splitResultedAdapter.notifyItemChanged(index)
                        activity.document = document
                    } else if (runCatching { activity.mSingleItemBinding }.isSuccess) {
                        // The resultLiveData reference is cleared before pdfModel is rebuilt from
                        // the result.
                        activity.resultLiveData?.j(activity)
                        activity.resultLiveData = null
                        activity.document = document
                        activity.pdfModel = applyResult(activity.pdfModel, result, filePath)
                        activity.folderSelector?.notifyFolderDeleted(document.doc_id, document.folderId)
                        activity.updateSaveLocationUi()
                        activity.updateFileCount()
                    }
                }
            }
        }
    }
}
