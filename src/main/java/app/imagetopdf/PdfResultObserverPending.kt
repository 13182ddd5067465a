package app.imagetopdf

// The sign/watermark result (2): signatureFor/withSignedFile (app.helpers) are in no file.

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

/** The cases of [PdfResultObserver] whose calls are still out of the build; each moves back there when they come in. */
class PdfResultObserverPending(
    val activity: ImageToPdfResultActivity,
    val actionId: Int
) : (Any?) -> Any {

    override fun invoke(action: Any?): Any {
        when (actionId) {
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

            else -> Unit
        }
        return Unit
    }
}
