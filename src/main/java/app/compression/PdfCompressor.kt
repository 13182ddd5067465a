package app.compression

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.ParcelFileDescriptor
import android.util.Log
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import com.shockwave.pdfium.PdfiumImageCompressor
import imaging.PageImage
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * PDF compression helpers built on pdfium: rendering single pages to JPEG and
 * recompressing the embedded images of a document.
 */
object PdfCompressor {
    private const val TAG = "PdfCompressor"
    private const val MAX_BITMAP_PIXELS = 4_000_000L
    private const val ABSOLUTE_MAX_BITMAP_SIDE = 5000

    /**
     * Render one page and encode it as JPEG, or `null` on failure.
     */
    fun rasterizePage(
        core: PdfiumCore,
        document: PdfDocument,
        pageIndex: Int,
        dpi: Int,
        jpegQuality: Int,
    ): PageImage? {
        // The page is opened before its size is read or it is rendered.
        core.openPage(document, pageIndex)
        val pageWidthPt = core.getPageWidthPoint(document, pageIndex)
        val pageHeightPt = core.getPageHeightPoint(document, pageIndex)
        if (pageWidthPt <= 0 || pageHeightPt <= 0) return null

        // PDF sizes are in points, 72 per inch. A 612 pt wide page at 150 dpi gives 612 * 150 / 72
        // = 1275 px.
        val scale = dpi / 72f
        var bitmapWidth = maxOf(1, (pageWidthPt * scale).roundToInt())
        var bitmapHeight = maxOf(1, (pageHeightPt * scale).roundToInt())

        // Cap the rendered size so a single page can never blow the heap, no
        // matter how large the source page is.
        val pixelCount = bitmapWidth.toLong() * bitmapHeight.toLong()
        if (pixelCount > MAX_BITMAP_PIXELS) {
            // Scaling both sides by the square root brings the area to about the cap and keeps the
            // aspect ratio. For example, 3000x2000 (6M) times 0.8165 gives 2449x1633, about 4.0M.
            val factor = sqrt(MAX_BITMAP_PIXELS.toDouble() / pixelCount).toFloat()
            bitmapWidth = maxOf(1, (bitmapWidth * factor).roundToInt())
            bitmapHeight = maxOf(1, (bitmapHeight * factor).roundToInt())
        }
        // Each side is clamped on its own after the area cap, so the aspect ratio survives only
        // when neither side exceeds 5000.
        bitmapWidth = minOf(bitmapWidth, ABSOLUTE_MAX_BITMAP_SIDE)
        bitmapHeight = minOf(bitmapHeight, ABSOLUTE_MAX_BITMAP_SIDE)

        // An allocation failure makes this page return null instead of throwing.
        val bitmap = try {
            Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        } catch (e: OutOfMemoryError) {
            Log.w(TAG, "rasterize: page $pageIndex too large at ${bitmapWidth}x$bitmapHeight", e)
            return null
        }
        try {
            // PDF pages are opaque; flatten any alpha onto white so JPEG does
            // not render transparent areas as black.
            bitmap.eraseColor(Color.WHITE)
            // The page is drawn over the whole bitmap. The final flag asks pdfium to render
            // annotations too.
            core.renderPageBitmap(
                document, bitmap, pageIndex,
                0, 0, bitmapWidth, bitmapHeight, true,
            )

            // A 1275x1650 page starts with about 263 KB. Small pages get at least 8 KB.
            val jpegBytes = ByteArrayOutputStream(
                // Keep the backing array roughly proportional to the encoded
                // image without over-allocating for unusually small pages.
                maxOf(8 * 1024, bitmapWidth * bitmapHeight / 8)
            )
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, jpegBytes)) {
                return null
            }
            // Width and height stay in points, so callers can size the output page like the source
            // whatever the dpi.
            return PageImage(
                bytes = jpegBytes.toByteArray(),
                width = pageWidthPt.toFloat(),
                height = pageHeightPt.toFloat(),
            )
        } catch (e: OutOfMemoryError) {
            Log.w(TAG, "rasterize: page $pageIndex too large at ${bitmapWidth}x$bitmapHeight", e)
            return null
        } finally {
            // Runs on every path after allocation, including a failed compress, so the pixel
            // memory is always released.
            bitmap.recycle()
        }
    }

    /** The image pass: recompresses the embedded images of every page. */
    suspend fun compressDocument(
        context: Context,
        inputFile: File,
        level: CompressionLevel,
        autoPassword: String,
        resolveInputFd: () -> ParcelFileDescriptor?,
        progressStart: Int,
        onProgress: suspend (overall: Int) -> Unit,
    ): EngineResult {
        val targetDpi: Int
        val jpegQuality: Int
        when (level) {
            CompressionLevel.LOW -> { targetDpi = 220; jpegQuality = 88 }
            CompressionLevel.MEDIUM -> { targetDpi = 150; jpegQuality = 75 }
            CompressionLevel.HIGH -> { targetDpi = 72; jpegQuality = 40 }
        }

        val core = PdfiumCore(context)
        val images = PdfiumImageCompressor(core)
        var document: PdfDocument? = null
        try {
            // A blank password is passed as null.
            val inputFd = resolveInputFd()
            document = try {
                core.newDocument(inputFd, autoPassword.ifBlank { null })
            } catch (e: Throwable) {
                // No document owns the descriptor yet, so it is closed here.
                runCatching { inputFd?.close() }
                throw e
            }
            val pageCount = core.getPageCount(document)
            val plan = images.planCompression(document, pageCount)
            var imagesRecompressed = 0

            for (pageIndex in 0 until pageCount) {
                val result = images.compressImages(
                    document, pageIndex, targetDpi, jpegQuality, plan
                )
                imagesRecompressed += result.imagesRecompressed
                // Progress spans 0 to progressStart. With 4 pages and progressStart 60, page 1
                // reports 15.
                onProgress((pageIndex + 1) * progressStart / maxOf(1, pageCount))
            }
            // The optimized document is written to the input file's own path. Its size is read
            // only if the write succeeded, otherwise 0.
            val written = images.optimizeDocument(document, inputFile.absolutePath)
            val savedSize = if (written) inputFile.length() else 0L

            // The image count is reported whether or not the document was written.
            return EngineResult(
                outputBytes = savedSize,
                pageCount = pageCount,
                imageCount = plan.imageCount,
                imagesRecompressed = imagesRecompressed,
            )
        } finally {
            document?.let {
                // Close errors are swallowed so they do not replace the result or the original
                // exception.
                runCatching { core.closeDocument(it) }
            }
        }
    }
}
