/*
 * Runs one of several updates to the result activity's views and intent, selected by kind, when
 * invoked with a value. One branch shows a feedback prompt, one toggles the left button, one
 * updates the bottom sheet for a saved file, and one applies a SignWatermarkResult and re-runs
 * setup. Kind 1 does nothing, and any unlisted kind only dismisses the loading dialog and
 * re-enables the open button. MergeRequestCoroutine creates a new instance per call with kind 4 or
 * 5.
 */
package app.merge.callbacks2

import app.pdf3.dismissDialogIfAttached
import app.pdf3.scanMediaFile
import app.pdf3.SignWatermarkResult
import app.ui.AppUtils
import app.util2.updateModel
import com.syneza.cam.scanner.free.R
import app.util8.ViewUtils
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import storage.StringUtils

// Shared callback for the result screen; [kind] selects which action runs.
class PdfResultCallback(
    private val activity: PdfResultWithoutAllFilesActivity,
    private val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * The value's expected type depends on kind: String for 0, 4 and the fallback, Boolean for 3,
     * and SignWatermarkResult for 2. A value of another type, or null, makes the cast throw before
     * any view changes.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                value as String
                activity.showFeedbackPrompt()
            }

            3 -> {
                // True hides the left button. False shows it, and the premium icon then follows
                // isPremium().
                if (value as Boolean) {
                    ViewUtils.postGone(activity.mBinding.buttonLeft.root)
                } else {
                    ViewUtils.postVisible(activity.mBinding.buttonLeft.root)
                    if (isPremium(activity)) {
                        ViewUtils.postGone(activity.mBinding.buttonLeft.ivPremium)
                    } else {
                        ViewUtils.postVisible(activity.mBinding.buttonLeft.ivPremium)
                    }
                }
            }

            4 -> {
                value as String
                // The loading dialog is dismissed first. The save-and-open row is then replaced by
                // the full-width open button, and the save-location wrapper is shown.
                activity.loadingDialog.dismissDialogIfAttached()
                AppUtils.makeInvisible(activity.mBinding.sheetBinding.llSaveAndOpen)
                ViewUtils.postVisible(activity.mBinding.sheetBinding.twOpenFullWidth)
                ViewUtils.postVisible(activity.mBinding.buttonRight.clSaveLocationWrapper)
                // The label is built from the saved path by StringUtils.savedLocationText, so it
                // shows the same path passed to scanMediaFile below.
                activity.mBinding.buttonRight.twSaveLocation.text = StringUtils.savedLocationText(value)
                activity.scanMediaFile(value)
                // Its IO follow-up, DirectoryAndFilesCoroutine(activity, value), is in no file.
                activity.mBinding.sheetBinding.twOpen.isClickable = true
            }

            2 -> {
                val processed = value as SignWatermarkResult
                val path = processed.filePath
                // A null filePath ends this branch with an error toast, and the intent and screen
                // stay unchanged.
                if (path == null) {
                    AppUtils.showCustomToast(activity, activity.getString(R.string.IDS_ERROR), true)
                } else {
                    // The extras replace any earlier values under the same keys, and both are set
                    // before setupFromIntent and then updateNoFilesState are called.
                    activity.intent.putExtra(
                        "doc pdf send",
                        updateModel(activity.pdfDocument, processed, path),
                    )
                    activity.intent.putExtra("doc obj send", processed.document)
                    activity.setupFromIntent()
                    activity.updateNoFilesState()
                }
            }

            1 -> Unit // this kind waits in PdfResultCallbackPending.kt

            else -> {
                // This branch covers every kind without its own branch, including 5 from
                // MergeRequestCoroutine. Unlike kind 4, it leaves the sheet and location views as
                // they were.
                value as String
                activity.loadingDialog.dismissDialogIfAttached()
                activity.mBinding.sheetBinding.twOpen.isClickable = true
            }
        }
    }
}
