/*
 * Runs up to three compression passes over one PDF and keeps the smallest result, but only if it
 * is smaller than originalLength. Each pass writes to a hidden temp file in the source's
 * directory. The PdfCompressor image pass runs first, the iText repack pass rewrites that pass's
 * output, and the raster pass builds an image-only PDF from rasterSource. Progress goes through a
 * local reporter that drops repeated values before calling callback. The job returns Success,
 * NoGain or Failure, and a finally block deletes all temp files on every exit, including errors
 * and cancellation.
 */
package app.compression

import android.content.Context
import android.os.ParcelFileDescriptor
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Log2
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.CancellationException

// Compresses a single PDF file.
class PdfCompressJob(
    private val sourceFile: File,
    private val level: CompressionLevel,
    // When non-null and the level is HIGH, an image-only raster PDF is also built from this file
    private val imageFile: File?,
    private val context: Context,
    private val nativePdfEngine: () -> ParcelFileDescriptor?,
    private val originalLength: Long,
    private val callback: suspend (Int) -> Unit,
) {
    /**
     * Must be called from a coroutine; the repack and raster passes are moved onto Dispatchers.IO
     * here.
     */
    suspend fun compress(): CompressResult {
        Log2.trace()
        // All temp files are created in the source's parent directory, so that directory must
        // exist before any pass writes to it.
        sourceFile.parentFile?.mkdirs()
        // Starting at -1 lets the first value through, even 0.
        var lastProgress = -1
        // Clamps to 0..100 and only forwards values that changed
        suspend fun reportProgress(value: Int) {
            val progress = value.coerceIn(0, 100)
            if (progress != lastProgress) {
                lastProgress = progress
                callback(progress)
            }
        }
        // The nanoTime suffix keeps temp names distinct when two jobs work on the same file, and
        // the leading dot hides the files from normal listings.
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
        // When rasterSource is set, the image pass gets 45 instead of 92.
        val safetyNetQuality = if (rasterSource != null) 45 else 92
        return try {
            reportProgress(0)
            val imagePass = PdfCompressor.compressDocument(
                context,
                tempFile,
                level,
                autoPassword = "",
                nativePdfEngine,
                safetyNetQuality,
                ::reportProgress,
            )
            // Repack PASS 2: runs only if the image pass wrote output.
            val repackSize = if (imagePass.outputBytes > 0 && ("").isBlank()) {
                // Repack reads the image pass output, not the original, so its savings stack on
                // top of pass 1.
                val repacked = withContext(
                    Dispatchers.IO,
                ) { repackImages(tempFile, repackTempFile) }
                // A size of 0 means the pass produced nothing, and the filter below then leaves it
                // out.
                if (repacked) repackTempFile.length() else 0L
            } else 0L
            // Image-only raster PASS 3.
            val rasterSize = if (rasterSource != null) {
                val (dpi, quality) = 96 to 45
                val onRasterProgress: suspend (Int) -> Unit = { progress ->
                    reportProgress(safetyNetQuality + (100 - safetyNetQuality) * progress / 100)
                }
                val ok = withContext(Dispatchers.IO) {
                    RasterPdfWriter(
                        context,
                        rasterSource,
                        rasterTempFile,
                        dpi,
                        quality,
                        onRasterProgress,
                    ).write()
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
            // Example: image pass 800, repack 0 and raster 600 picks raster; sizes of 0 are
            // filtered out, so a failed pass never wins.
            val best = produced.filter { it.size > 0 }.minByOrNull { it.size }
            // If nothing was produced, compressedBytes is 0 and the Failure branch runs, so this
            // fallback file is never moved.
            val bestOutput = best?.file ?: tempFile
            val compressedBytes = best?.size ?: 0L
            val bestName = best?.name ?: "nothing"
            val diag = produced.joinToString(
                transform = { "${it.name}=${it.size}" },
            )
            Log.d(
                "PdfCompressor",
                "compressed ${imagePass.pageCount} page(s) at level $level: " +
                        "${imagePass.imagesRecompressed}/${imagePass.imageCount} image(s) " +
                        "recompressed; $diag; picked $bestName from $originalLength bytes",
            )
            when {
                compressedBytes <= 0L -> Failure("pdfium failed to write the compressed PDF", cause = null)
                // Example: originalLength 1000 with a best size of 1200 falls through to NoGain
                // and leaves the source untouched.
                compressedBytes < originalLength -> {
                    if (!moveFile(bestOutput, sourceFile)) {
                        return Failure("Could not move the compressed PDF into place")
                    }
                    Success(
                        output = sourceFile,
                        originalBytes = originalLength,
                        compressedBytes = sourceFile.length(),
                        imagesRecompressed = imagePass.imagesRecompressed,
                    )
                }
                // The compressed file is no smaller; Keep the original file.
                else -> NoGain(originalLength, compressedBytes)
            }
        } catch (cause: CancellationException) {
            // Rethrowing lets coroutine cancellation propagate instead of becoming a Failure
            // result; finally still removes the temp files.
            throw cause // Keep interruptions working
        } catch (t: Throwable) {
            Failure(t.message ?: "Compression failed", cause = t)
        } finally {
            // After a rename-based move the chosen temp file no longer exists, and delete then
            // just returns false.
            deleteQuietly(tempFile)
            deleteQuietly(repackTempFile)
            deleteQuietly(rasterTempFile)
        }
    }

    private fun deleteQuietly(file: File) {
        // Errors are ignored so that cleanup in finally never hides the job's result or its
        // exception.
        runCatching { file.delete() }
    }

    /** Pass 2: rewrites the document with its objects packed into compressed object streams. */
    private fun repackImages(input: File, output: File): Boolean = try {
        val reader = com.itextpdf.text.pdf.PdfReader(input.path)
        try {
            FileOutputStream(output).use { out ->
                val stamper = com.itextpdf.text.pdf.PdfStamper(reader, out, com.itextpdf.text.pdf.PdfWriter.VERSION_1_5)
                // Full compression packs objects into compressed object streams, which need PDF
                // 1.5, so that version is passed to the stamper.
                stamper.setFullCompression()
                reader.removeUnusedObjects()
                // Closing the stamper writes the output, so it must happen before output.length()
                // is checked.
                stamper.close()
            }
        } finally {
            reader.close()
        }
        output.length() > 0
    } catch (e: Exception) {
        Log.w("PdfCompressor", "repack failed", e)
        // Deletes any partial output so a broken file cannot become a candidate.
        deleteQuietly(output)
        false
    }

    /** Puts [source] in place of [target]: a rename, or a copy when the rename fails. */
    private fun moveFile(source: File, target: File): Boolean = runCatching {
        if (target.exists()) target.delete()
        // If the rename fails, the bytes are copied and the source removed; runCatching turns any
        // exception into false.
        if (!source.renameTo(target)) {
            FileInputStream(source).use { input -> FileOutputStream(target).use { input.copyTo(it) } }
            source.delete()
        }
        target.exists()
    }.getOrDefault(false)

    companion object {
        /**
         * The progress step of [ProgressEmitter] and [EmitFunctionRef], as compress() reports its own:
         * clamps to 0..100 and forwards a value to [emitter] only when it differs from [counter].
         */
        suspend fun reportProgress(value: Int, emitter: suspend (Int) -> Unit, counter: kotlin.jvm.internal.Ref.IntRef) {
            // Same rule as the local reporter in compress, but the last value is kept in counter,
            // so callers outside compress can carry it between calls.
            val progress = value.coerceIn(0, 100)
            if (progress != counter.element) {
                counter.element = progress
                emitter(progress)
            }
        }
    }
}
