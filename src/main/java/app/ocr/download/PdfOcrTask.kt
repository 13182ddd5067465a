/*
 * Runs OCR on the image in pdfOcrModel with the engine chosen for the adapter's selected language.
 * When engine selection fails, it stores an empty, finished result and shows a toast on the main
 * thread. A missing file, or an image Glide cannot decode, hands control to launchOcrJob.
 * Otherwise the decoded bitmap goes to performTessOcr, performVisionOcr or recognizeText.
 */
package app.ocr.download

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.obmeren.ocr.activity.ui.OcrActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfOcrTask(private val activity: OcrActivity) {
    suspend operator fun invoke() {
        // A null adapter or a null selection passes a null converter and null code to
        // selectEngine.
        val engine = activity.selectEngine(
            activity.languageAdapter?.selectedLanguage?.converter, activity.languageAdapter?.selectedLanguage?.tessLanguageCode
        )
        if (engine == "failed") {

            activity.pdfOcrModel!!.isOCRPerformed = true
            activity.pdfOcrModel?.isTextFound = false
            activity.pdfOcrModel?.ocrText = ""
            withContext(Dispatchers.Main) {
                OcrFailedMessageTask(activity)()

            }
            return
        } else if (engine == "failed_model") {

            activity.pdfOcrModel!!.isOCRPerformed = true
            activity.pdfOcrModel?.isTextFound = false
            activity.pdfOcrModel?.ocrText = ""
            withContext(Dispatchers.Main) { OcrModelFailedMessageTask(activity)() }
            return
        }
        // Without a stored path the task ends silently, with no toast and no relaunch.
        val imagePath = activity.pdfOcrModel?.path ?: return

        val imageFile = File(imagePath)
        if (!imageFile.exists()) {
            activity.launchOcrJob()
            return
        }

        // Load Bitmap using Glide
        val bitmap: Bitmap? = try {
            // The bitmap is decoded at reduced size and not kept in the memory cache; any
            // exception while loading is logged and turned into null.
            Glide.with(activity)
                .asBitmap()
                .load(imagePath)
                .override(800, 800)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get() // Blocking call
        } catch (e: Exception) {
            android.util.Log.e("GlideError", "Failed to load image", e)
            null
        }

        if (bitmap == null) {
            activity.launchOcrJob()
            return
        }

        when (engine) {
            "tess" -> activity.performTessOcr(bitmap)
            "vision" -> activity.performVisionOcr(bitmap)
            "firebase" -> activity.recognizeText(bitmap, true)
        }
    }
}
