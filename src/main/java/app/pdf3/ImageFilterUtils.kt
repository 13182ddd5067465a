package app.pdf3

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.enhance.FilterProcessor
import app.enhance.ImageEnhancer
import app.logging.Logger3
import com.syneza.cam.scanner.free.model.CroppingModel
import com.pelveno.multisignmodule.ui.signaturessdk.PdfSaver
import java.io.File

/**
 * Stateless helpers for applying filters to bitmaps.
 */
object ImageFilterUtils {

    /**
     * Recycles [bitmap] only if it is a different object from [reference],
     * and only when it has not already been recycled.
     */
    @JvmStatic
    fun recycleIfDifferent(bitmap: Bitmap, reference: Bitmap) {
        // Uses an identity check because the helpers may return their input unchanged; recycling
        // it then would destroy the bitmap still in use.
        if (bitmap !== reference && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /**
     * Applies the watermark and signature overlays to [bitmap] in sequence.
     *
     * The watermark is rendered only when [CroppingModel.watermarkParams] is non-null and
     * non-empty, and signatures are flattened only when [CroppingModel.signatureOverlays]
     * is non-null and non-empty.
     *
     * @param context Android context required to render the overlays.
     * @param model   The [CroppingModel] whose [CroppingModel.watermarkParams] and
     *                [CroppingModel.signatureOverlays] are consulted.
     * @param bitmap  The base bitmap to apply overlays to.
     * @return The input [bitmap] unchanged when no overlays are configured, or a new bitmap
     *         with all applicable overlays baked in.
     */
    suspend fun applyWatermarkAndSignatures(
        context: Context,
        model: CroppingModel,
        bitmap: Bitmap
    ): Bitmap {
        // If both overlay lists are null or empty, the input bitmap itself is returned.
        var result = bitmap

        model.watermarkParams?.takeIf { !it.isEmpty() }?.let {
            result = WatermarkRenderer.renderWatermark(context, result, it)
        }
        // Signatures are applied after the watermark, so they are drawn on top of it.
        model.signatureOverlays?.takeIf { it.isNotEmpty() }?.let {
            result = PdfSaver.flattenSignaturesOntoBitmap(context, result, it)
        }

        return result
    }
}
