/*
 * Turns each compressed image URI into a base64 JPEG string and appends it to images, then on Main
 * shows a loading dialog and launches FeedbackSubmitCoroutine on the Default dispatcher with the
 * selected options, the message and the images. Images that fail to open, decode or compress are
 * skipped, so images can hold fewer entries than compressedImageUris. Submission is launched
 * without waiting for it, so hiding the progress container, refreshing the list and logging the
 * submit event all happen right away. The loading dialog is kept in actionBarHelper, which the
 * result functions dismiss.
 */
package app.feedback2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import androidx.core.graphics.scale
import androidx.lifecycle.lifecycleScope
import app.logging.Logger3
import app.pdf3.showLoadingDialog
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

suspend fun encodeImagesCoroutine(
    activity: FeedbackActivity,
    images: JSONArray,
    feedbackMessage: String
) {
    val compressedUris = activity.compressedImageUris
    if (compressedUris.isNotEmpty()) {
        Logger3.logger.apply {
            logEvent("a_feedback_camera_icon_photo_uploaded")
            logMessage("will be logged upon when user upload image in feedback screen")
        }

        for (uri in compressedUris) {
            // A null input stream gives a null string, and any exception while reading, decoding
            // or compressing is caught, so that image is left out.
            val base64 = try {
                activity.contentResolver.openInputStream(uri)?.let { stream ->
                    val original = BitmapFactory.decodeStream(stream)
                    stream.close()

                    val maxDimension = 720
                    // The smaller ratio fits the longest side to 720, and the 1f cap stops small
                    // images from being enlarged; for example, 1440×960 gives min(0.5, 0.75, 1) =
                    // 0.5, so 720×480.
                    val scale = minOf(
                        maxDimension / original.width.toFloat(),
                        maxDimension / original.height.toFloat(),
                        1f
                    )
                    val scaledWidth  = (original.width  * scale).toInt()
                    val scaledHeight = (original.height * scale).toInt()
                    // The bitmap is rescaled only when it is larger than 720 on some side,
                    // otherwise it is used unchanged.
                    val bitmap = if (scale < 1f) {
                        original.scale(scaledWidth, scaledHeight)
                    } else {
                        original
                    }

                    ByteArrayOutputStream().apply {
                        // The image is encoded as JPEG at quality 75, and NO_WRAP keeps the base64
                        // text on one line without newlines.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, this)
                    }.toByteArray().let { bytes ->
                        Base64.encodeToString(bytes, Base64.NO_WRAP)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            base64?.let { images.put(it) }
        }
    }

    withContext(Dispatchers.Main) {
        try {
            // A failure to show the dialog is ignored, so submission still goes ahead.
            activity.actionBarHelper = activity.showLoadingDialog()
        } catch (_: Exception) {}

        val options = activity.selectedOptions
        // The submission is launched in the activity's lifecycle scope, so it is cancelled when
        // the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.Default) {
            FeedbackSubmitCoroutine(activity, options, feedbackMessage, images, activity).execute()
        }

        activity.mBinding.progressContainer.visibility = View.GONE
        activity.mBinding.recyclerView.adapter?.notifyDataSetChanged()
        Logger3.logger.apply {
            logEvent("a_feedback_screen_submit")
            logMessage("will be logged upon when user submit feedback")
        }
    }
}
