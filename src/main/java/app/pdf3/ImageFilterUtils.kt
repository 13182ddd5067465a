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
import kotlin.coroutines.cancellation.CancellationException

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

    /**
     * Applies a filter to a single model and returns the processed bitmap.
     */
    suspend fun applyFilter(
        context: Context,
        model: CroppingModel,
        filterType: FilterProcessor,
        baseMaxSize: Int,
        cacheDir: File,
        position: Int
    ): Bitmap? {
        return try {
            // A saved filtered image is used only while the filter flag is set; otherwise the
            // order is cropped, temp, then original, and null if all are missing.
            val sourceUri = (if (model.isCurrentFilterApplied)
                model.scaledFilteredFileUri
            else
                null)
                ?: model.scaledCroppedFileUri
                ?: model.tempUri
                ?: model.originalUri
                ?: return null

            // Sizes below 2048 are raised to 2048, so 1024 loads at 2048 and 3000 stays 3000.
            val targetSize = if (baseMaxSize < 2048) 2048 else baseMaxSize

            val originalBitmap = BitmapUtils.loadBitmap(
                context,
                sourceUri,
                targetSize
            ) ?: return null

            // With the filter already applied, the loaded image is already filtered, so no helper
            // is needed and a null helper does not fail this path.
            val filteredBitmap = if (model.isCurrentFilterApplied) {
                originalBitmap
            } else {
                val rotation = model.rotationCode ?: 0
                val filtered = ScanUtils.rotateBitmap(
                    ImageEnhancer.applyPreset(originalBitmap, filterType, model.currentFilterIntensity), rotation)
                // The filter-only result is saved before enhancement so that a later call with the
                // flag set can start from it.
                model.scaledFilteredFileUri = BitmapUtils.saveBitmapAsJpeg(
                    context,
                    filtered,
                    cacheDir,
                    model.uniqueId,
                    fileType = "only_filtered"
                )
                filtered
            }

            // On the already-filtered path both names refer to the same bitmap, so nothing is
            // recycled.
            recycleIfDifferent(originalBitmap, filteredBitmap)

            val enhancedBitmap = ImageEnhancer.adjust(
                filteredBitmap,
                model.adjustmentConfig
            )

            recycleIfDifferent(filteredBitmap, enhancedBitmap)

            val watermarkedFilteredBitmap = applyWatermarkAndSignatures(context, model, enhancedBitmap)
            recycleIfDifferent(enhancedBitmap, watermarkedFilteredBitmap)

            // The "filtered" suffix keeps this final image apart from the "only_filtered"
            // intermediate that shares the same id.
            model.scaledCroppedFilteredRotatedFileUri =
                BitmapUtils.saveBitmapAsJpeg(
                    context,
                    watermarkedFilteredBitmap,
                    cacheDir,
                    model.uniqueId,
                    "filtered"
                )

            watermarkedFilteredBitmap
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger3.logger.e(e, "Error applying filter to model at position $position")
            null
        }
    }

    /**
     * Variant of [applyFilter] that loads the bitmap from the given source [uri]
     * and returns a [FilterResult] instead of a bare [Bitmap]?.
     *
     * @param context       Android context.
     * @param model         The [CroppingModel] to update with the filtered URIs.
     * @param uri           The source URI to load the bitmap from.
     * @param filterType    The filter to apply.
     * @param rotationCode  Rotation to apply.
     * @param baseMaxSize   Maximum image dimension in pixels (at least 2048 is used).
     * @param cacheDir      Directory where intermediate files are saved.
     * @param position      Position used only for logging.
     * @param uniqueId      Unique identifier for naming intermediate files.
     * @return A [FilterResult] containing either the filtered bitmap and URI, or failure.
     */
    suspend fun applyFilterWithResult(
        context: Context,
        model: CroppingModel,
        uri: Uri,
        filterType: FilterProcessor,
        rotationCode: Int,
        baseMaxSize: Int,
        cacheDir: File,
        position: Int,
        uniqueId: String
    ): FilterResult {
        return try {
            val targetSize = if (baseMaxSize < 2048) 2048 else baseMaxSize

            val originalBitmap = BitmapUtils.loadBitmap(
                context,
                uri,
                targetSize
            ) ?: return FilterResult(null, null, false)

            val filteredBitmap = ScanUtils.rotateBitmap(
                ImageEnhancer.applyPreset(originalBitmap, filterType, model.currentFilterIntensity), rotationCode)

            // This variant always filters from the given uri, so it always overwrites the model's
            // filter-only uri.
            model.scaledFilteredFileUri = BitmapUtils.saveBitmapAsJpeg(
                context,
                filteredBitmap,
                cacheDir,
                uniqueId,
                "only_filtered"
            )

            // Recycle original bitmap when different
            recycleIfDifferent(originalBitmap, filteredBitmap)

            val enhancedBitmap = ImageEnhancer.adjust(
                filteredBitmap,
                model.adjustmentConfig
            )

            // recycle filtered bitmap when a new one was produced
            recycleIfDifferent(filteredBitmap, enhancedBitmap)

            val watermarkedFilteredBitmap = applyWatermarkAndSignatures(context, model, enhancedBitmap)
            recycleIfDifferent(enhancedBitmap, watermarkedFilteredBitmap)

            // The final uri is returned in the result and is not stored on the model.
            val finalizedUri =
                BitmapUtils.saveBitmapAsJpeg(
                    context,
                    watermarkedFilteredBitmap,
                    cacheDir,
                    uniqueId,
                    "filtered"
                )

            FilterResult(watermarkedFilteredBitmap, finalizedUri, true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger3.logger.e(e, "Error in applyFilterWithResultOptimized for position $position")
            FilterResult(null, null, false)
        }
    }
}
