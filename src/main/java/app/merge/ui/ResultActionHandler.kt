/*
 * Applies results from the result screen's flows to PdfResultActivity, casting the Any? argument
 * according to the index fixed at construction. Index 0 shows or hides the left button and its
 * premium badge, 1 swaps in a signed or watermarked document, 2 opens the feedback prompt, and any
 * other index loads a plain model. Branch 1 and the default both point pendingName at the new
 * file, then reload the thumbnail and file name from it.
 */
package app.merge.ui

import app.pdf3.getFileUri
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.model.ImageItem as PdfModel
import app.pdf3.SignWatermarkResult
import app.ui.AppUtils
import launchers.fileSignature as thumbnailRequestKey
import app.util2.updateModel
import files.FileUtils
import app.util8.ViewUtils
import com.bumptech.glide.Glide
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity
import java.io.File

// Handles the values delivered to the PDF result screen, selected by index.
class ResultActionHandler(
    private val activity: PdfResultActivity,
    private val index: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                // The cast throws for null or any non-Boolean value; true hides the whole left
                // button, while false shows it with the premium badge only for non-premium users.
                val hasFolder = p1 as Boolean
                if (hasFolder) {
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
            1 -> {
                val result = p1 as SignWatermarkResult
                val path = result.filePath
                // A null filePath means the operation failed, and the screen keeps its current
                // document.
                if (path == null) {
                    val errorMsg = activity.getString(R.string.opertaion_failed)
                    AppUtils.showCustomToast(activity, errorMsg, true)
                } else {
                    // Detaches this activity's observers from the previous document source before
                    // the reference is dropped and replaced.
                    activity.documentObserver?.removeObservers(activity)
                    activity.documentObserver = null

                    val newDocument = result.document
                    activity.document = newDocument
                    activity.pdfModel = updateModel(activity.pdfModel, result, path)
                    activity.pendingName = path
                    getFileUri(activity.mContext, activity.pendingName)
                    activity.setupFolderSelector(newDocument)
                    // The signature becomes part of Glide's cache key, so a thumbnail with a new
                    // key is loaded fresh rather than served from cache; RoundedCorners(9) rounds
                    // by 9 pixels.
                    Glide.with(activity.mContext)
                        .load(newDocument.thumb_path)
                        .transform(CenterCrop(), RoundedCorners(9))
                        .signature(thumbnailRequestKey(newDocument.thumb_path))
                        .into(activity.mBinding.overlayBinding.ivThumbnail)

                    val filePathHere = File(activity.pendingName)
                    activity.mBinding.overlayBinding.twFileName.text = FileUtils.displayName(filePathHere)

                    activity.updateResultTools()
                }
            }
            2 -> {
                // The cast only checks the type: a null or non-String value throws before the
                // prompt shows.
                p1 as String
                activity.showFeedbackPrompt()
            }
            else -> {
                val model = p1 as PdfModel?
                if (model != null) {
                    // A failure here is printed and swallowed, so fields set before the failing
                    // step, such as pdfModel, stay changed.
                    try {
                        activity.pdfModel = model
                        activity.pendingName = model.dataPath.toString()
                        getFileUri(activity.mContext, activity.pendingName)
                        Glide.with(activity.mContext)
                            .load(model.thumbPath)
                            .transform(CenterCrop(), RoundedCorners(9))
                            .signature(thumbnailRequestKey(model.thumbPath))
                            .into(activity.mBinding.overlayBinding.ivThumbnail)

                        val filePathHere = File(activity.pendingName)
                        activity.mBinding.overlayBinding.twFileName.text = FileUtils.displayName(filePathHere)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
