package app.pdf3

import android.net.Uri
import app.ads2.ImageFilterHelper
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The image-to-PDF sizes in KB per quality ("Low", "Medium", "High", "Max"), as PdfSizeEstimator measures them. */
suspend fun estimateImageSizes(activity: SelectedImagesActivity, uris: ArrayList<Uri>): Map<String, Double>? =
    PdfSizeEstimator(activity, uris).getEstimatedSizes()

/**
 * The crops' sizes in KB per quality: each crop's latest image (filtered and rotated, else the
 * original) measured as a JPEG at the quality's size and level. Cached while [hash] is the running
 * estimate's key; [onResult] gets them on the main thread.
 */
suspend fun estimateCropSizes(
    activity: EditorActivity,
    croppings: ArrayList<CroppingModel>,
    isIdCard: Boolean,
    imageFilterHelper: ImageFilterHelper?,
    hash: String,
    onResult: (Map<String, Double?>?) -> Unit
) {
    val totals = DoubleArray(4)
    for (model in croppings) {
        val bitmap = signature.loadBitmapFromUri(activity, model.scaledCroppedFilteredRotatedFileUri ?: model.originalUri) ?: continue
        SaveQuality.values().forEachIndexed { i, quality -> totals[i] += estimateCompressedSize(bitmap, quality) / 1024.0 }
        bitmap.recycle()
    }
    val sizes = mapOf("Low" to totals[0], "Medium" to totals[1], "High" to totals[2], "Max" to totals[3])
    if (BitmapSaver.calculationHash == hash) {
        BitmapSaver.cachedHash = hash
        BitmapSaver.cachedSizes = sizes
    }
    withContext(Dispatchers.Main) { onResult(sizes) }
}
