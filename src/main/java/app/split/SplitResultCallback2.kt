/*
 * Single-argument callback for the split result screen, where the action decides how to read the
 * value. The actions bind an item, refresh file info, apply a sign/watermark result, toggle the
 * toolbar, show feedback prompts, or finish a save with an error or a path. For a sign/watermark
 * result, the new file either updates the selected part in PdfHelper.selectedFiles and resultDocs,
 * when the multi-item layout is bound, or resets the single-item state. The save-ending branches
 * dismiss activity.loadingDialog and make twSave clickable again.
 */
package app.split

import app.pdf3.scanMediaFile
import app.ads2.MathUtils
import app.pdf3.dismissDialogIfAttached
import app.model.ImageItem
import app.pdf3.formatFileSize
import app.pdf3.PdfHelper
import app.pdf3.SignWatermarkResult
import app.ui.showCustomToast
import app.util2.updateModel
import com.syneza.cam.scanner.free.R
import java.io.File
import app.util8.ViewUtils
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity

class SplitResultCallback2(
    private val activity: SplitResultActivity,
    private val action: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                // A null item is ignored and nothing is bound.
                val pdf = value as ImageItem?
                if (pdf != null) {
                    activity.bindSingleItem(pdf)
                }
            }
            // Actions 1 and 2 behave identically.
            1 -> activity.updateFileInfo(value as ImageItem)
            2 -> activity.updateFileInfo(value as ImageItem)
            3 -> {
                val result = value as SignWatermarkResult
                val filePath = result.filePath
                // A null file path is treated as failure: a toast is shown, and selectedIndex is
                // left untouched.
                if (filePath == null) {
                    showCustomToast(activity, activity.getString(R.string.errorDuringPdfCreation), true)
                } else {
                    // Reading and clearing selectedIndex together means each stored index is
                    // applied at most once. A value of -1 later fails the range check and sends
                    // control to the single-item branch.
                    val index = activity.selectedIndex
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
                        // For a new document, itemId, order and label are reset. Order 0 is what
                        // SplitResultBinaryCallback reads to show Save & Open.
                        if (result.isNewDocument) {
                            pdf.itemId = 0
                            pdf.order = 0
                            pdf.label = ""
                        }
                        // The doc_id match is tried first, and the raw index is the fallback. For
                        // example, if no doc_id matches and index is 2, five result docs give slot
                        // 2, while two docs give null and nothing is replaced.
                        val resolvedIndex = activity.resultDocs.indexOfFirst { it.doc_id == document.doc_id }.takeIf { it >= 0 }
                            ?: index.takeIf { it in activity.resultDocs.indices }
                        if (resolvedIndex != null) {
                            activity.resultDocs[resolvedIndex] = document
                        }
                        // The adapter is notified at the selectedFiles index, even when the
                        // resultDocs slot was found by doc_id.
                        activity.splitResultedAdapter.notifyItemChanged(index)
                        activity.document = document
                    } else if (runCatching { activity.mSingleItemBinding }.isSuccess) {
                        // Removing the observers before replacing the document stops the held
                        // LiveData from delivering to this activity.
                        activity.liveDataHolder?.removeObservers(activity)
                        activity.liveDataHolder = null
                        activity.document = document
                        activity.pdfModel = updateModel(activity.pdfModel, result, filePath)
                        activity.folderSelectorManager?.notifyFolderDeleted(document.doc_id, document.folderId)
                        activity.updateSaveLocationUi()
                        activity.updateFileCount()
                    }
                }
            }
            4 -> {
                // true hides the toolbar. false shows it, and shows the premium icon only for
                // users who are not premium.
                if (value as Boolean) {
                    val view = activity.mBinding.toolbar.root
                    ViewUtils.postGone(view)
                } else {
                    val view = activity.mBinding.toolbar.root
                    ViewUtils.postVisible(view)
                    if (isPremium(activity)) {
                        val ivPremium = activity.mBinding.toolbar.ivPremium
                        ViewUtils.postGone(ivPremium)
                    } else {
                        val ivPremium = activity.mBinding.toolbar.ivPremium
                        ViewUtils.postVisible(ivPremium)
                    }
                }
            }
            5 -> activity.showFeedbackPrompts()
            6 -> {
                // A null error only dismisses the dialog, with no print and no toast.
                val error = value as String?
                activity.loadingDialog.dismissDialogIfAttached()
                // The loading dialog is dismissed either way, and the error is printed and shown
                // to the user.
                if (error != null) {
                    val msg = "Error saving files: $error"
                    println(msg)
                    showCustomToast(activity, activity.getString(R.string.errorDuringPdfCreation), true)
                }
            }
            7 -> {
                // A null path is treated as an empty string for both the label and the media scan.
                val filePath = value as String?
                activity.loadingDialog.dismissDialogIfAttached()
                // Unlike action 3, this reads mSingleItemBinding without runCatching, so it needs
                // the single-item layout to be bound.
                val headerBinding = activity.mSingleItemBinding
                val layoutSaveAndOpen = headerBinding.extraView.llSaveAndOpen
                // After a save, Save & Open is hidden and full-width Open is shown, matching the
                // swap SplitResultBinaryCallback makes for a non-zero order.
                ViewUtils.postInvisible(layoutSaveAndOpen)
                val openFullWidth = headerBinding.extraView.twOpenFullWidth
                ViewUtils.postVisible(openFullWidth)
                val wrapper = headerBinding.footerView.clSaveLocationWrapper
                ViewUtils.postVisible(wrapper)
                val pathView = headerBinding.footerView.twSaveLocation
                pathView.text = MathUtils.formatLabel(filePath.orEmpty())
                headerBinding.extraView.twSave.isClickable = true
                activity.scanMediaFile(filePath.orEmpty())
            }
            else -> {
                // Any other action only dismisses the loading dialog and makes Save clickable
                // again, with no other change to the UI.
                activity.loadingDialog.dismissDialogIfAttached()
                val headerBinding = activity.mSingleItemBinding
                headerBinding.extraView.twSave.isClickable = true
            }
        }
    }
}
