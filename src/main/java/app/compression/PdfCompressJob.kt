package app.compression

import android.content.Context
import android.util.Log
import app.callbacks.FeatureFlags
import com.hm.admanagerx.SwitchingInvoker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Log2
import java.io.File
import java.util.concurrent.CancellationException

// Compresses a single PDF file.
class PdfCompressJob(
    private val sourceFile: File,
    private val level: CompressionLevel,
    // When non-null and the level is HIGH, an image-only raster PDF is also built from this file
    private val imageFile: File?,
    private val context: Context,
    private val nativePdfEngine: SwitchingInvoker,
    private val originalLength: Long,
    private val callback: suspend (Int) -> Unit,
) {
    suspend fun compress(): SlashModeState {
        Log2.trace()
        sourceFile.parentFile?.mkdirs()
        // Starts at -1 so the first report, 0, is always forwarded.
        var lastProgress = -1
        // Clamps to 0..100 and only forwards values that changed
        suspend fun reportProgress(value: Int) {
            val progress = value.coerceIn(0, 100)
            if (progress != lastProgress) {
                lastProgress = progress
                callback(progress)
            }
        }
        // The nanoTime suffix keeps temp names from different runs on the same file apart; the
        // leading dot hides them in listings.
        val id = System.nanoTime()
        // Image-recompress PASS
        val tempFile = File(
            sourceFile.parentFile,
            ".${sourceFile.name}.$id.img.tmp",
        )
        // Repack PASS 2
        val repackTempFile = File(
            sourceFile.parentFile,
            ".${sourceFile.name}.$id.repack.tmp",
        )
        // Image-only raster PASS 3
        val rasterTempFile = File(
            sourceFile.parentFile,
            ".${sourceFile.name}.$id.raster.tmp",
        )
        val rasterSource = if (level == CompressionLevel.HIGH && ("").isBlank()) imageFile else null
        val safetyNetQuality = if (rasterSource != null) 45 else 92
        return try {
            reportProgress(0)
            val imagePass = PdfCompressor.recompressImages(
                context,
                tempFile,
                level,
                password = "",
                nativePdfEngine,
                safetyNetQuality,
                ::reportProgress,
            )
            // Repack PASS 2: runs only if the image pass wrote output.
            val repackSize = if (imagePass.outputBytes > 0 && ("").isBlank()) {
                val repacked = withContext(
                    Dispatchers.IO,
                ) { repackImages(tempFile, repackTempFile) }
                // A failed repack yields 0, which excludes it from the candidates.
                if (repacked) repackTempFile.length() else 0L
            } else 0L
            // Image-only raster PASS 3.
            val rasterSize = if (rasterSource != null) {
                val (dpi, quality) = 96 to 45
                // Maps raster progress onto safetyNetQuality..100, e.g. 45 + 55 * 50 / 100 = 72 at
                // half way.
                val onRasterProgress: suspend (Int) -> Unit = { progress ->
                    reportProgress(safetyNetQuality + (100 - safetyNetQuality) * progress / 100)
                }
                val ok = withContext(Dispatchers.IO) {
                    RasterPdfWriter.write(
                        context,
                        rasterSource,
                        rasterTempFile,
                        dpi,
                        quality,
                        onRasterProgress,
                    )
                }
                if (ok) rasterTempFile.length() else 0L
            } else 0L
            reportProgress(100)
            // Pick the smallest of the passes that produced an output. Then we can safely move it to the original file.
            val candidates = listOf(
                NamedFile(
                    "image pass",
                    tempFile,
                    imagePass.outputBytes,
                ),
                NamedFile("repack", repackTempFile, repackSize),
                NamedFile("raster", rasterTempFile, rasterSize),
            )
            val produced = candidates
            // Zero-size passes are ignored; on a tie minByOrNull keeps the first, so list order
            // decides.
            val best = produced.filter { it.size > 0 }.minByOrNull { it.size }
            // With no output this falls back to tempFile, but compressedBytes is 0, so the Failure
            // branch runs and nothing is moved.
            val bestOutput = best?.file ?: tempFile
            val compressedBytes = best?.size ?: 0L
            val bestName = best?.name ?: "nothing"
            val diag = produced.joinToString(
                transform = { "${it.name}=${it.size}" },
            )
            Log.d(
                "PdfCompressor",
                "compressed ${imagePass.pageCount} page(s) at level $level: " +
                        "${imagePass.recompressedCount}/${imagePass.imageCount} image(s) " +
                        "recompressed; $diag; picked $bestName from $originalLength bytes",
            )
            when {
                compressedBytes <= 0L -> Failure("pdfium failed to write the compressed PDF", cause = null)
                // Must be strictly smaller; an equal size keeps the original.
                compressedBytes < originalLength -> {
                    if (!FeatureFlags.moveFile(bestOutput, sourceFile)) {
                        return Failure("Could not move the compressed PDF into place")
                    }
                    Success(
                        result = sourceFile,
                        originalBytes = originalLength,
                        compressedBytes = sourceFile.length(),
                        imagesRecompressed = imagePass.recompressedCount,
                    )
                }
                // The compressed file is no smaller; Keep the original file.
                else -> HomeSource(originalLength, compressedBytes)
            }
        } catch (cause: CancellationException) {
            throw cause // Keep interruptions working
        } catch (t: Throwable) {
            Failure(t.message ?: "Compression failed", cause = t)
        } finally {
            // Runs on every exit, including cancellation and the early Failure return, so no temp
            // files are left behind.
            deleteQuietly(tempFile)
            deleteQuietly(repackTempFile)
            deleteQuietly(rasterTempFile)
        }
    }

    private fun deleteQuietly(file: File) {
        // delete() returns false for an absent file; runCatching also drops any exception so
        // cleanup never masks the result.
        runCatching { file.delete() }
    }
}
