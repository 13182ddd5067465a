/*
 * Routes values from observed sources into the unlock result screen, picking one reaction by the
 * kind fixed at construction. Each kind casts the incoming value to its own type, so an instance
 * must only be attached to a source that emits that type, or the cast throws. The reactions update
 * the activity's item and document, rewrite the file name and save location labels, toggle buttons
 * and dismiss the activity's dialog. Any kind not listed launches UnlockResultStarter in the
 * activity's lifecycle scope.
 */
package app.pdf.unlockresult

import app.pdf3.scanMediaFile
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import documents.withResult
import files.FileUtils
import app.ads2.MathUtils
import kotlinx.coroutines.launch
import app.model.ImageItem
import app.pdf3.SignWatermarkResult
import app.pdf3.dismissDialogIfAttached
import ui.AppUtils
import app.util8.ViewUtils
import java.io.File

class ResultStateObserver(
    val activity: UnlockResultedActivity,
    val kind: Int,
) : (Any?) -> Unit {
    /**
     * Kinds 0 and 3 expect a Boolean, kind 2 an ImageItem, kind 4 a SignWatermarkResult and kind 5
     * a String; kinds 1 and 6 and the fallback ignore the value.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val isRunning = p1 as Boolean
                with(activity.mBinding) {
                    if (isRunning) {
                        // While work runs the left button is hidden. Once it stops the button
                        // returns, and its premium badge is shown or hidden by the check below.
                        ViewUtils.postGone(buttonLeft.root)
                    } else {
                        ViewUtils.postVisible(buttonLeft.root)
                        if (com.bumptech.glide.e_2.h(activity)) {
                            ViewUtils.postGone(buttonLeft.ivPremium)
                        } else {
                            ViewUtils.postVisible(buttonLeft.ivPremium)
                        }
                    }
                }
            }

            1 -> {
                activity.refreshContent()
            }

            2 -> {
                val item = p1 as ImageItem
                // Both !! assume the activity already holds an item, and they throw if it is null.
                // A null data path sets the location label's text to null.
                activity.imageItem!!.dataPath = item.dataPath
                activity.imageItem!!.fileName = item.fileName
                with(activity.mBinding) {
                    buttonRight.tvSaveLocation.text = item.dataPath?.let { MathUtils.formatPath(it) }
                    overlayBinding.tvFileName.text = item.fileName
                }
            }

            3 -> {
                val isPasswordValid = p1 as Boolean
                // A false value is ignored and the screen stays open.
                if (isPasswordValid) {
                    val successText =
                        activity.getString(R.string.password_removed)
                    activity.showMessage(successText)
                    activity.finishWithResult()
                }
            }

            4 -> {
                val result = p1 as SignWatermarkResult
                val path = result.filePath

                // A missing path shows the toast and returns before the document or item is
                // touched, so the screen keeps its previous state.
                if (path == null) {
                    AppUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.file_not_found_remove),
                        true
                    )
                    return
                }

                val doc = result.document

                // The document is stored first because updateDocument reads it back from the
                // activity, so the update sees the new document.
                activity.document = doc
                activity.imageItem = activity.imageItem.withResult(result, path)
                activity.updateDocument(activity.document)

                activity.bindDocument()
                activity.loadThumbnail(doc.thumb_path)

                with(activity.mBinding) {
                    overlayBinding.tvFileName.text = FileUtils.getFileName(File(path))
                    buttonRight.tvSaveLocation.text = MathUtils.formatPath(path)
                }
                activity.showResultButtons()
            }

            5 -> {
                val outputPath = p1 as String
                activity.dialog.dismissDialogIfAttached()

                with(activity.mBinding) {
                    AppUtils.makeInvisible(sheetBinding.llSaveAndOpen)
                    ViewUtils.postVisible(sheetBinding.twOpenFullWidth)
                    ViewUtils.postVisible(buttonRight.clSaveLocationWrapper)
                    buttonRight.tvSaveLocation.text = MathUtils.formatPath(outputPath)
                    // Save is made clickable again here and in kind 6, in both cases after the
                    // dialog is dismissed.
                    sheetBinding.tvSave.isClickable = true
                }
                // The written path is passed to scanMediaFile only after the labels are updated.
                activity.scanMediaFile(outputPath)
            }

            6 -> {
                // Only dismisses the dialog and re-enables save, leaving labels and buttons as
                // they were.
                activity.dialog.dismissDialogIfAttached()
                with(activity.mBinding) {
                    sheetBinding.tvSave.isClickable = true
                }
            }

            else -> {
                // The fallback passes null as the starter's second argument.
                activity.lifecycleScope.launch(block = UnlockResultStarter(activity, null))
            }
        }
    }
}
