/*
 * Estimates how large an images-to-PDF export will be at several quality levels. getEstimatedSizes
 * builds a throwaway PDF on the IO dispatcher and uses its file length as the Medium figure. Each
 * readable image is re-encoded as a JPEG at the medium quality before being embedded. Alongside,
 * it sums per-image compressedSizeBytes values at qualities 50, 65, 90 and 100, then scales Medium
 * by each sum's ratio to the 65 sum to get Low, High and Max. Scratch files live in a uniquely
 * named cache subdirectory that the finally block deletes.
 */
package app.pdf3

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import app.pdf3.SaveQuality as PdfQuality
import app.imageloader.loadBitmapFromUri
import com.lowagie.text.Document
import com.lowagie.text.Image
import com.lowagie.text.pdf.PdfWriter
import app.storage.isReadable
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Uses the activity only for its cache directory and content resolver, and keeps no results
 * between calls.
 */
class PdfSizeEstimator(
    private val activity: SelectedImagesActivity,
    private val imageUris: ArrayList<Uri>
) {

    /**
     * Returns kilobyte values keyed Low, Medium, High and Max, or a three-entry zero map if the
     * scratch directory cannot be prepared.
     */
    public suspend fun getEstimatedSizes(): Map<String, Double> = withContext(kotlinx.coroutines.Dispatchers.IO) {
        // Single-element arrays hold running byte totals that the forEachIndexed lambda updates
        // for every image whose bitmap loads.
        val tier50 = LongArray(1) { 0L }
        val tier65 = LongArray(1) { 0L }
        val tier90 = LongArray(1) { 0L }
        val tier100 = LongArray(1) { 0L }

        // The random UUID keeps concurrent estimations from writing to or deleting each other's
        // scratch files.
        val tempDir = File(activity.cacheDir, "pdf_estimate_temp_${java.util.UUID.randomUUID()}")
        if (!tempDir.exists()) {
            if (!tempDir.mkdirs()) {
                // mkdirs also returns false when the directory appears by other means, so
                // existence is rechecked before giving up.
                if (!tempDir.exists()) {
                    Log.e("SizeEstimateCache", "Failed to create temp directory: ${tempDir.absolutePath}")
                    return@withContext mapOf(
                        "Low" to 0.0,
                        "Medium" to 0.0,
                        "High" to 0.0
                    )
                }
            }
        }

        // Double-check the directory exists and is a directory before proceeding
        if (!tempDir.exists() || !tempDir.isDirectory) {
            Log.e("SizeEstimateCache", "Temp directory does not exist or is not a directory: ${tempDir.absolutePath}")
            return@withContext mapOf(
                "Low" to 0.0,
                "Medium" to 0.0,
                "High" to 0.0
            )
        }

        val tempFile = File(tempDir, "temp_medium_estimate.pdf")

        // Always create fresh temp PDF
        if (tempFile.exists()) {
            tempFile.delete()
        }

        var estimatedMediumSizeKB = 0.0
        val document = Document()
        var pdfOut: FileOutputStream? = null

        try {
            // The stream is kept in an outer variable so the finally block can close it even if
            // writer setup throws.
            pdfOut = FileOutputStream(tempFile.absolutePath)
            PdfWriter.getInstance(document, pdfOut)
            val pageSize = document.pageSize
            document.open()

            val percentage = PdfQuality.MEDIUM.jpegQuality() // Medium quality for estimation

            imageUris.forEachIndexed { index, uri ->
                ensureActive()
                // Unreadable URIs get no page and add nothing to any tier total.
                if (!isReadable(activity.contentResolver, uri)) return@forEachIndexed
                document.newPage()
                // Bridges the callback-based loader into this coroutine, resuming with whatever
                // bitmap the callback delivers; null skips embedding.
                val bitmap: Bitmap? = suspendCoroutine { continuation ->
                    loadBitmapFromUri(activity, uri) { loaded -> continuation.resume(loaded) }
                }
                if (bitmap != null) {
                    try {
                        tier50[0] += bitmap.compressedSizeBytes(50)
                        tier65[0] += bitmap.compressedSizeBytes(65)
                        tier90[0] += bitmap.compressedSizeBytes(90)
                        tier100[0] += bitmap.compressedSizeBytes(100)
                    } catch (e: Exception) {
                        Log.w("SizeEstimateCache", "tier byte accumulation failed", e)
                    }
                    // Ensure temp directory still exists before creating temp image file
                    if (!tempDir.exists() || !tempDir.isDirectory) {
                        if (!tempDir.mkdirs() && !tempDir.exists()) {
                            Log.e("SizeEstimateCache", "Temp directory missing for image $index, skipping")
                            return@forEachIndexed
                        }
                    }

                    // The per-index name keeps each image's JPEG distinct, because
                    // Image.getInstance reads it back by path.
                    val filteredTempFile = File(tempDir, "temp_image_$index.jpg")
                    if (filteredTempFile.exists()) {
                        filteredTempFile.delete()
                    }

                    try {
                        FileOutputStream(filteredTempFile).use { out ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, percentage, out)
                        }
                    } catch (e: java.io.FileNotFoundException) {
                        Log.e("SizeEstimateCache", "FileNotFoundException saving image $index: ${e.message}", e)
                        // Skips only this image; its tier totals were already counted above.
                        return@forEachIndexed
                    } catch (e: Exception) {
                        Log.e("SizeEstimateCache", "Error saving image $index: ${e.message}", e)
                        return@forEachIndexed
                    }
                    val image = Image.getInstance(filteredTempFile.absolutePath)
                    image.alignment = 9
                    image.scaleToFit(document.pageSize.width, document.pageSize.height)
                    // Center the scaled image on the page
                    image.setAbsolutePosition(
                        (pageSize.width - image.scaledWidth) / 2,
                        (pageSize.height - image.scaledHeight) / 2
                    )
                    document.add(image)
                }
            }

            ensureActive()
            // The document must be closed before measuring so that all content is written to the
            // file, e.g. 512000 bytes gives 500.0 KB.
            document.close()
            if (tempFile.exists()) {
                estimatedMediumSizeKB = tempFile.length() / 1024.0
            }
        } catch (e: CancellationException) {
            Log.d("SizeEstimateCache", "ImageToPdf size calculation cancelled")
            // Rethrown so the caller's cancellation proceeds; the finally block still deletes the
            // scratch directory.
            throw e
        } catch (e: LinkageError) {
            Log.e("SizeEstimateCache", "Native library unavailable for PDF size estimate, using fallback", e)
            val readableCount = imageUris.count { isReadable(activity.contentResolver, it) }
            // Falls back to 80 KB per readable image, at least one: 3 readable images give 240.0,
            // none give 80.0.
            estimatedMediumSizeKB = maxOf(1, readableCount) * 80.0
        } catch (e: Exception) {
            Log.e("ESTIMATE", "Error creating temp PDF: ${e.message}")
            // Any other failure leaves Medium at 0.0, so every derived tier is also 0.0.
            Log.e("SizeEstimateCache", "Error calculating sizes for ImageToPdf", e)
        } finally {
            try {
                // The isOpen guard skips a second close when the try block already closed the
                // document.
                if (document.isOpen) document.close()
            } catch (t: Throwable) {
                Log.w("SizeEstimateCache", "Closing temp PDF document failed", t)
            }
            try {
                pdfOut?.close()
            } catch (t: Throwable) {
                Log.w("SizeEstimateCache", "Closing temp PDF stream failed", t)
            }
            // Clean up temp directory
            tempDir.deleteRecursively()
        }

        // The medium PDF size is the baseline; other tiers scale by their compressed size relative to the 65% tier
        val tier65Bytes = tier65[0]
        // With tier sums 136000 and 200000 bytes and Medium 500 KB, Low is 0.68 times 500, which
        // is 340; with no 65 total, fixed factors of 0.68, 1.33 and 2.0 apply.
        val low = (if (tier65Bytes > 0) tier50[0].toDouble() / tier65Bytes else 0.68) * estimatedMediumSizeKB
        val medium = estimatedMediumSizeKB
        val high = estimatedMediumSizeKB * (if (tier65Bytes > 0) tier90[0].toDouble() / tier65Bytes else 1.33)
        val max = estimatedMediumSizeKB * (if (tier65Bytes > 0) tier100[0].toDouble() / tier65Bytes else 2.0)

        Log.d("SizeEstimateCache", "ImageToPdf size estimation: Low=${low.toInt()}KB, Medium=${medium.toInt()}KB, High=${high.toInt()}KB, Max=${max.toInt()}KB")

        // Only this successful path includes the Max key.
        mapOf(
            "Low" to low,
            "Medium" to medium,
            "High" to high,
            "Max" to max
        )
    }
}
