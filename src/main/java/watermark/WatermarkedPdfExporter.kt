package watermark

import com.example.watermarkk.exceptions.InvalidPDFFileException
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Objects
import app.watermark4.WatermarkParams

/**
 * Stamps the watermark onto the [sourcePath] file and streams the result into
 * a new temp file in the app's cache directory through a buffered
 * [FileOutputStream].
 *
 * Throws [IOException] if the source file no longer exists, or
 * [InvalidPDFFileException] if the source cannot be loaded as a PDF. If
 * anything goes wrong before the watermarked output is fully written, the
 * partially-written temp file is deleted before the exception propagates.
 */
internal class WatermarkedPdfExporter(
    private val watermarker: WatermarkPreviewer,
    private val sourcePath: String,
    private val settings: WatermarkParams,
) {
    suspend fun export(): File {
        val source = File(sourcePath)
        if (!source.exists()) throw IOException("Source file no longer exists.")

        // The output goes to the cache directory, which the system may clear on its own.
        val outFile = File(watermarker.context.cacheDir, "wm_out_${System.currentTimeMillis()}.pdf")
        // This is set only after both streams have closed, so a failed flush or close still
        // deletes the file.
        var success = false
        try {
            FileOutputStream(outFile).use { fileOut ->
                BufferedOutputStream(fileOut).use { out ->
                    val executor = watermarker.executor
                    Objects.requireNonNull(executor, "executor is required")
                    val session = try {
                        // Up to 30 MB in main memory, a temp file beyond that.
                        PDSession(PDDocument.load(source, MemoryUsageSetting.setupMixed(31457280L)), executor)
                    } catch (e: IOException) {
                        // Only load failures are wrapped, and IOExceptions from writing propagate
                        // unchanged.
                        throw InvalidPDFFileException(e)
                    }
                    watermarker.writeWatermarkedPdf(session, settings, out)
                }
            }
            success = true
        } finally {
            // Covers both a thrown exception and cancellation.
            if (!success) outFile.delete()
        }
        // The file is returned only on success, and nothing here deletes it afterwards.
        return outFile
    }
}
