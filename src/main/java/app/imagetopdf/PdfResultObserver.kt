/*
 * Applies a value pushed to the result screen to the activity, with actionId deciding how the
 * untyped value is cast and used. Ids 0 and 1 take an ImageItem and set the current PDF path and
 * file info. Id 2 applies a sign or watermark result, id 4 toggles the premium button from a
 * Boolean, and id 5 shows where an export was saved. Id 3 and the default branch take a String. No
 * branch checks the type before casting, so an instance built with one id must only receive the
 * type that branch expects.
 */
package app.imagetopdf

import app.pdf3.getFileUri
import app.pdf3.scanMediaFile
import app.pdf3.PdfHelper
import app.pdf3.dismissDialogIfAttached
import launchers.fileSignature
import app.model.ImageItem
import app.pdf3.SignWatermarkResult
import app.util2.updateModel
import com.syneza.cam.scanner.free.R
import app.ui.AppUtils
import app.util8.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import storage.StringUtils

class PdfResultObserver(
    val activity: ImageToPdfResultActivity,
    val actionId: Int
) : (Any?) -> Unit {

    override fun invoke(action: Any?) {
        when (actionId) {
            0 -> {
                // The cast sits outside the try block, so a wrong type is not caught. Only
                // failures from the assignments onward are caught and printed.
                val imageItem = action as ImageItem
                try {

                    activity.filePdf = imageItem
                    activity.pdfPath = imageItem.dataPath.toString()
                    getFileUri(activity, activity.pdfPath)
                    // Glide adds the signature to its cache key, so the thumbnail reloads whenever
                    // fileSignature gives a different key for the same path. RoundedCorners(9)
                    // rounds the corners by 9 pixels.
                    Glide.with(activity.mContext).load(imageItem.thumbPath)
                        .transform(CenterCrop(), RoundedCorners(9))
                        .signature(fileSignature(imageItem.thumbPath))
                        .into(activity.mBinding.overlayBinding.ivThumbnail)

                    activity.showFileInfo()
                } catch (
                    e: Exception,
                ) {
                    e.printStackTrace()
                }
            }

            1 -> {
                val imageItem = action as ImageItem
                // Below Android R this branch does nothing. From R onward it updates only the path
                // and file info, leaving filePdf and the thumbnail unchanged.
                if (PdfHelper.isAndroidROrNewer()) {

                    activity.pdfPath = imageItem.dataPath.toString()
                    getFileUri(activity, activity.pdfPath)
                    activity.showFileInfo()
                }
            }

            3 -> {
                action as String
                // The String is cast but not read. Any value of that type just shows the feedback
                // prompt.
                activity.showFeedbackPrompt()
            }

            2 -> {
                val signResult = action as SignWatermarkResult
                val signedFilePath = signResult.filePath
                // When there is no output path, only the file-not-found toast appears, and the
                // screen keeps its current document.
                if (signedFilePath == null) {
                    AppUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.msg_file_not_found),
                        true
                    )
                } else {
                    // Observers tied to this activity are removed and the reference is cleared
                    // before fileModel is replaced. This stops the previous document's LiveData
                    // from reaching the screen.
                    activity.pdfLiveData?.removeObservers(activity)
                    activity.pdfLiveData = null
                    val updatedDoc = signResult.document
                    activity.fileModel = updatedDoc
                    activity.filePdf = updateModel(activity.filePdf, signResult, signedFilePath)
                    activity.pdfPath = signedFilePath
                    getFileUri(activity.mContext, activity.pdfPath)
                    // The folder selector, move visibility, thumbnail, file info and premium
                    // banner are all refreshed from the updated document.
                    activity.setupFolderSelector(updatedDoc)
                    activity.updateMoveVisibility()
                    Glide.with(activity.mContext).load(updatedDoc.thumb_path)
                        .transform(CenterCrop(), RoundedCorners(9))
                        .signature(fileSignature(updatedDoc.thumb_path))
                        .into(activity.mBinding.overlayBinding.ivThumbnail)
                    activity.showFileInfo()
                    activity.updatePremiumBanner()
                }
            }

            4 -> {
                val isPremium = action as Boolean
                // When the value is true the whole left button is hidden. When it is false the
                // button is shown, and its premium badge follows isPremium(activity) rather than
                // the observed value.
                if (isPremium) {
                    ViewUtils.postGone(activity.mBinding.buttonLeft.root)
                } else {
                    ViewUtils.postVisible(activity.mBinding.buttonLeft.root)
                    if (isPremium(activity)) ViewUtils.postGone(
                        view = activity.mBinding.buttonLeft.ivPremium
                    ) else ViewUtils.postVisible(
                        view = activity.mBinding.buttonLeft.ivPremium
                    )
                }
            }

            5 -> {
                val path = action as String
                activity.loadingDialog.dismissDialogIfAttached()
                // After an export, the save-and-open row becomes invisible while the full-width
                // open button and the saved-location text are shown. The path is then passed to
                // scanMediaFile.
                AppUtils.makeInvisible(activity.mBinding.sheetBinding.llSaveAndOpen)
                ViewUtils.postVisible(activity.mBinding.sheetBinding.twOpenFullWidth)
                ViewUtils.postVisible(activity.mBinding.buttonRight.clSaveLocationWrapper)
                activity.mBinding.buttonRight.twSaveLocation.text = StringUtils.savedLocationText(path)
                activity.scanMediaFile(path)
            }

            else -> {
                action as String
                // The String is not read. This branch only dismisses the loading dialog and makes
                // the save button clickable again.
                activity.loadingDialog.dismissDialogIfAttached()
                activity.mBinding.sheetBinding.twSave.isClickable = true
            }
        }
    }
}
