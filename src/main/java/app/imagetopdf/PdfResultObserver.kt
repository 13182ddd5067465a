package app.imagetopdf

import app.pdf3.getFileUri
import app.pdf3.scanMediaFile
import app.pdf3.PdfHelper
import app.pdf3.SignWatermarkResult
import app.pdf3.dismissDialogIfAttached
import app.ads2.MathUtils
import app.helpers.signatureFor
import app.helpers.withSignedFile
import app.model.ImageItem
import app.ui.AppUtils
import app.util8.ViewUtils
import com.bumptech.glide.Glide
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity

class PdfResultObserver(
    val activity: ImageToPdfResultActivity,
    val actionId: Int
) : (Any?) -> Any {

    override fun invoke(action: Any?): Any {
        when (actionId) {
            0 -> {
                // The cast sits outside the try, so a value that is not an ImageItem is not caught
                // below.
                val imageItem = action as ImageItem
                try {

                    // pdfFile and pdfPath are set before getFileUri, which reads pdfPath.
                    activity.pdfFile = imageItem
                    activity.pdfPath = imageItem.dataPath.toString()
                    getFileUri(activity, activity.pdfPath)
                    Glide.with(activity.mContext).load(imageItem.thumbPath)
                        .transform(p4.g(), p4.v(9))
                        .signature(signatureFor(imageItem.thumbPath))
                        .into(activity.mBinding.overlayBinding.imageView)

                    activity.showFileInfo()
                } catch (
                    e: Exception,
                ) {
                    // Any failure here is only printed. pdfFile may already be updated even though
                    // showFileInfo was skipped.
                    e.printStackTrace()
                }
            }

            1 -> {
                val imageItem = action as ImageItem
                // Below Android R the update is dropped. Only pdfPath changes here, not pdfFile.
                if (PdfHelper.isAndroidROrNewer) {

                    activity.pdfPath = imageItem.dataPath.toString()
                    getFileUri(
                        activity = activity,
                        filePath = activity.pdfPath
                    )
                    activity.showFileInfo()
                }
            }

            2 -> {
                val signResult = action as SignWatermarkResult
                val signedFilePath = signResult.filePath
                // A null path leaves the document, file and path as they were.
                if (signedFilePath == null) {
                    AppUtils.showCustomToast(
                        activity,
                        activity.getString(R.string.msg_file_not_found),
                        true
                    )
                } else {
                    // The old result source is detached first so it can no longer deliver into
                    // this screen once the signed file replaces it.
                    activity.pdfResultLiveData?.removeObservers(activity)
                    activity.pdfResultLiveData = null
                    val updatedDoc = signResult.document
                    activity.document = updatedDoc
                    // This is built from the previous pdfFile plus the sign result and the new
                    // path.
                    activity.pdfFile = activity.pdfFile.withSignedFile(signResult, signedFilePath)
                    activity.pdfPath = signedFilePath
                    getFileUri(
                        activity = activity.mContext,
                        filePath = activity.pdfPath
                    )
                    activity.setupFolderSelector(updatedDoc)
                    activity.updateMoveVisibility()
                    // The Glide signature is derived from the thumb path, so it forms part of the
                    // cache key for this load.
                    Glide.with(activity.mContext).load(updatedDoc.thumb_path)
                        .transform(p4.g(), p4.v(9))
                        .signature(signatureFor(updatedDoc.thumb_path))
                        .into(activity.mBinding.overlayBinding.imageView)
                    activity.showFileInfo()
                    activity.updatePremiumBanner()
                }
            }

            3 -> {
                action as String
                activity.showFeedbackPrompt()
            }

            4 -> {
                val isPremium = action as Boolean
                // Premium users never see the left button. For others, the premium icon follows
                // the e.h check.
                if (isPremium) {
                    ViewUtils.postGone(activity.mBinding.buttonLeft.root)
                } else {
                    ViewUtils.postVisible(activity.mBinding.buttonLeft.root)
                    if (com.bumptech.glide.e.h(activity)) ViewUtils.postGone(
                        view = activity.mBinding.buttonLeft.ivPremium
                    ) else ViewUtils.postVisible(
                        view = activity.mBinding.buttonLeft.ivPremium
                    )
                }
            }

            5 -> {
                val path = action as String
                // Save has finished, so the loading dialog closes and the formatted path is shown
                // as the save location.
                activity.loadingDialog.dismissDialogIfAttached()
                AppUtils.makeInvisible(activity.mBinding.sheetBinding.llSaveAndOpen)
                ViewUtils.postVisible(activity.mBinding.sheetBinding.twOpenFullWidth)
                ViewUtils.postVisible(activity.mBinding.buttonRight.clSaveLocationWrapper)
                activity.mBinding.buttonRight.twSaveLocation.text = MathUtils.toDisplayText(path)
                activity.scanMediaFile(path = path)
            }

            else -> {
                action as String
                activity.loadingDialog.dismissDialogIfAttached()
                // The save action becomes tappable again once loading ends.
                activity.mBinding.sheetBinding.tvSaveAction.isClickable = true
            }
        }
        return Unit
    }
}
