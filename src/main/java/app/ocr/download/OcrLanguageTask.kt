/*
 * Finds the language model for a code, asks the activity which OCR engine to use, then decodes the
 * stored image and passes the bitmap to that engine. When engine selection fails, it stores an
 * empty, finished result and shows the matching toast on the main thread. A missing image file or
 * a failed decode hands control back to launchOcrJob. The model it finds is written into the
 * shared reference, so the caller can read it afterwards.
 */
package app.ocr.download

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.obmeren.ocr.activity.model.LanguageModel
import com.obmeren.ocr.activity.ui.OcrActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OcrLanguageTask(private val activity: OcrActivity, private val modelRef: Ref.ObjectRef<LanguageModel?>, private val languageCode: String) {
    suspend operator fun invoke() {
        // Takes the first language whose code matches; when the list is null or nothing matches,
        // the model already in the reference is kept.
        modelRef.element =
            activity.languages?.firstOrNull { it.code == languageCode }
                ?: modelRef.element

        val engine = activity.selectEngine(modelRef.element?.converter, modelRef.element?.tessLanguageCode)

        // The model is marked as performed with no text before the toast, so later display code
        // sees a finished empty result; pdfOcrModel must be non-null here.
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
            withContext(Dispatchers.Main) {
                OcrModelFailedMessageTask(activity)()
            }
            return
        }

        val imagePath = activity.pdfOcrModel?.path ?: return

        val imageFile = File(imagePath)
        if (!imageFile.exists()) {
            activity.launchOcrJob()
            return
        }

        // Load Bitmap using Glide
        val bitmap: Bitmap? = try {
            Glide.with(activity)
                .asBitmap()
                .load(imagePath)
                .override(800, 800)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
        } catch (e: Exception) {
            android.util.Log.e("GlideError", "Failed to load image", e)
            null
        }

        if (bitmap == null) {
            activity.launchOcrJob()
            return
        }

        // Engine names other than these three fall through without any OCR call.
        when (engine) {
            "tess" -> activity.performTessOcr(bitmap)
            "vision" -> activity.performVisionOcr(bitmap)
            "firebase" -> activity.recognizeText(bitmap, true)
        }
    }
}
