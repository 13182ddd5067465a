/*
 * Shrinks raster images inside an open PDF by re-rendering each eligible image object, optionally
 * downscaling it, re-encoding it as JPEG and swapping it back in through native PDFium calls.
 * compressDocument builds a plan over all pages first, then runs compressImages page by page
 * against that plan, and finally saves with optimizeDocument. The plan's ImagePlan objects are
 * shared mutable state: the first placement processed records its decision and bytes, and later
 * placements of the same identity reuse them. Every native call is made while holding PdfiumCore's
 * global lock.
 */
package com.shockwave.pdfium

import android.graphics.Bitmap
import android.util.Log
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt

/**
 * Recompresses raster images in PDFium-opened [PdfDocument] instances.
 *
 * The class borrows the core's [PdfiumCore.getGlobalLock] when touching native
 * resources.
 */
class PdfiumImageCompressor(private val core: PdfiumCore) {

    /**
     * Optimizes the entire document: walks every page, recompresses every
     * recompressable raster image, then saves the result to [outputPath].
     *
     * Builds a [PdfCompressionPlan] first (maximum effective DPI and placement
     * count per unique image) and then runs the apply pass against the plan.
     *
     * @return a summary of the operation.
     */
    fun compressDocument(
        doc: PdfDocument,
        outputPath: String,
        targetDpi: Int,
        quality: Int,
    ): PdfCompressionResult {
        // A zero native pointer returns an empty, unsaved result before any native call is made.
        if (doc.mNativeDocPtr == 0L) return PdfCompressionResult(0, 0, false)

        val pageCount = synchronized(PdfiumCore.getGlobalLock()) {
            core.nGetPageCount(doc.mNativeDocPtr)
        }

        // The plan has to exist before the page loop so that an image placed on several pages is
        // judged by its highest DPI across all of them, not only by the DPI of the first page it
        // appears on.
        val plan = planCompression(doc, pageCount)

        var totalReplaced = 0
        var totalSaved = 0L
        for (pageIndex in 0 until pageCount) {
            val r = compressImages(doc, pageIndex, targetDpi, quality, plan)
            totalReplaced += r.imagesRecompressed
            totalSaved += r.imageBytesSaved
        }

        // Saving happens once, after every page has been modified. Its result is reported as the
        // saved flag.
        val saved = optimizeDocument(doc, outputPath)
        return PdfCompressionResult(totalReplaced, totalSaved, saved)
    }

    /**
     * Walks [pageIndex] and recompresses eligible image XObjects.
     *
     * When [plan] is provided, an image that the plan already marks as decided
     * reuses the stored replacement bytes instead of being encoded again. When
     * [plan] is `null` the decision logic runs inline for this page only.
     */
    fun compressImages(
        doc: PdfDocument,
        pageIndex: Int,
        targetDpi: Int,
        quality: Int,
        plan: PdfCompressionPlan? = null,
    ): PdfPageCompressionResult {
        if (doc.mNativeDocPtr == 0L) return PdfPageCompressionResult.NONE
        // Clamps the settings so that the scale math and the JPEG encoder always receive valid
        // values, for example quality 0 becomes 1 and 150 stays 150.
        val max = targetDpi.coerceAtLeast(1)
        val q = quality.coerceIn(1, 100)

        // A page with no entry in the plan (the plan skips pages without images) is read again
        // directly.
        val images = plan?.byPage?.get(pageIndex) ?: readImageInfos(doc, pageIndex)

        var imagesRecompressed = 0
        var totalBytesSaved = 0L
        for (info in images) {
            val planImg = plan?.byImage?.get(info.identity)
            // A decided image reuses the stored bytes. That reuse counts toward imagesRecompressed
            // but adds nothing to imageBytesSaved.
            if (planImg?.decided == true) {
                val encoded = planImg.encoded
                if (encoded != null && replaceImage(doc, pageIndex, info.objIndex, encoded)) {
                    imagesRecompressed++
                }
            } else {
                // The plan's value is the maximum DPI over all placements. Without a plan, only
                // this placement's effective DPI is used.
                val sourceDpi = planImg?.sourceDpi ?: info.effDpi
                val placements = planImg?.placements ?: 1
                val bytes = encodeReplacement(doc, pageIndex, info, sourceDpi, max, q, placements)
                // The decision is stored even when bytes is null, so later placements of the same
                // identity neither encode again nor replace.
                planImg?.let { it.decided = true }
                planImg?.encoded = bytes
                if (bytes != null && replaceImage(doc, pageIndex, info.objIndex, bytes)) {
                    imagesRecompressed++
                    totalBytesSaved += info.origBytes.toLong() - bytes.size
                }
            }
        }

        // Once anything on the page has changed, the cached native page handle for this index is
        // dropped and closed.
        if (imagesRecompressed > 0) invalidatePage(doc, pageIndex)

        return PdfPageCompressionResult(
            imagesRecompressed = imagesRecompressed,
            imageBytesSaved = totalBytesSaved,
        )
    }

    /** Saves the document to [outputPath] with save flag 2 (`FPDF_NO_INCREMENTAL`). */
    fun optimizeDocument(doc: PdfDocument, outputPath: String): Boolean {
        // Returns false without calling saveDocument when the document has no native pointer.
        if (doc.mNativeDocPtr == 0L) return false
        return core.saveDocument(
            doc,
            outputPath,
            2,
        )
    }

    /**
     * Walks every requested page and groups image placements by their
     * identity. For each unique image it determines the maximum effective DPI
     * across all placements and how many placements exist, producing one
     * [PdfCompressionPlan.ImagePlan] per unique identity ready for
     * [compressImages] to consume.
     */
    fun planCompression(doc: PdfDocument, pageCount: Int): PdfCompressionPlan {
        if (doc.mNativeDocPtr == 0L) return PdfCompressionPlan(emptyMap(), emptyMap())

        val byPage = linkedMapOf<Int, List<ImageInfo>>()
        // A linked map keeps images in first-seen order. mapValues below carries that order into
        // byImage.
        val maxDpi = linkedMapOf<String, Int>()
        val placementCount = HashMap<String, Int>()
        for (pageIndex in 0 until pageCount) {
            val infos = readImageInfos(doc, pageIndex)
            if (infos.isEmpty()) continue
            byPage[pageIndex] = infos
            for (info in infos) {
                val id = info.identity
                // Worked example: one identity placed at 200 DPI on page 0 and at 300 DPI on page
                // 2 ends with sourceDpi 300 and placements 2.
                maxDpi[id] = maxOf(maxDpi[id] ?: 0, info.effDpi)
                placementCount[id] = (placementCount[id] ?: 0) + 1
            }
        }
        val byImage = maxDpi.mapValues { (id, dpi) ->
            PdfCompressionPlan.ImagePlan(sourceDpi = dpi, placements = placementCount[id] ?: 1)
        }
        return PdfCompressionPlan(byPage = byPage, byImage = byImage)
    }

    /**
     * Renders [info]'s image to a Bitmap, downscales it when [sourceDpi]
     * exceeds [targetDpi], and JPEG-encodes at [quality] — or `null`
     * if any precondition fails (image not eligible for recompression,
     * transparency present, encode did not shrink enough, OOM, etc.).
     *
     * For images with [placements] > 1 no replacement is produced.
     */
    private fun encodeReplacement(
        document: PdfDocument,
        pageIndex: Int,
        info: ImageInfo,
        sourceDpi: Int,
        targetDpi: Int,
        quality: Int,
        placements: Int,
    ): ByteArray? {
        // Any image placed more than once is never re-encoded here, so shared images are left as
        // they are.
        if (placements > 1) return null
        if (!shouldRecompress(info, sourceDpi, targetDpi)) return null

        // The native check must return OPAQUE (0). Any other result, including a transparent
        // image, skips the image before any bitmap is allocated.
        if (synchronized(PdfiumCore.getGlobalLock()) {
                core.nImageObjectHasNonOpaquePixels(document.mNativeDocPtr, pageIndex, info.objIndex)
            } != OPAQUE
        ) return null

        // Worked example: a 2000x1000 image at 300 DPI with a target of 150 gives a scale of 0.5,
        // which yields 1000x500. If rounding or MIN_DIM leaves either side unreduced, the image is
        // skipped.
        val (targetW, targetH) = if (sourceDpi > targetDpi) {
            val scale = targetDpi.toFloat() / sourceDpi
            val w = (info.pxW * scale).roundToInt().coerceAtLeast(MIN_DIM)
            val h = (info.pxH * scale).roundToInt().coerceAtLeast(MIN_DIM)
            if (w >= info.pxW || h >= info.pxH) return null
            w to h
        } else {
            info.pxW to info.pxH
        }

        val jpeg = renderScaleEncode(document, pageIndex, info.objIndex, info.pxW, info.pxH, targetW, targetH, quality)
            ?: return null
        // Worked example of the gain check: an original of 100000 bytes needs a JPEG of at most
        // 95000 bytes, because the required gain is the larger of 2048 and 100000/100*5 = 5000.
        if (info.origBytes <= 0 || info.origBytes - jpeg.size.toLong() * placements < minGain(info.origBytes)) return null
        return jpeg
    }

    private fun renderScaleEncode(
        document: PdfDocument,
        pageIndex: Int,
        objIndex: Int,
        srcW: Int,
        srcH: Int,
        targetW: Int,
        targetH: Int,
        quality: Int,
    ): ByteArray? {
        var bitmap: Bitmap? = null
        var scaled: Bitmap? = null
        // An early return inside the try still runs the finally block, so both bitmaps are
        // recycled on every path.
        return try {
            val src = Bitmap.createBitmap(srcW, srcH, Bitmap.Config.ARGB_8888)
            bitmap = src
            val rendered = synchronized(PdfiumCore.getGlobalLock()) {
                core.nRenderImageObjectToBitmap(document.mNativeDocPtr, pageIndex, objIndex, src)
            }
            if (!rendered) return null

            val scaledCandidate = Bitmap.createScaledBitmap(src, targetW, targetH, true)
            scaled = scaledCandidate
            // The rendered pixels are checked again after scaling. Any alpha below 255 rejects the
            // image, because JPEG cannot store transparency.
            if (hasTransparency(scaledCandidate)) return null

            // The initial buffer size is only a hint, for example 125000 bytes for 1000x500. The
            // stream grows if the encoded output is larger.
            val out = ByteArrayOutputStream((targetW * targetH / 4).coerceAtLeast(1024))
            if (!scaledCandidate.compress(Bitmap.CompressFormat.JPEG, quality, out)) return null
            out.toByteArray()
        } catch (e: OutOfMemoryError) {
            // Skip this image rather than aborting the whole document.
            Log.w(TAG, "compressImages: skipping image ${srcW}x$srcH (OOM)", e)
            null
        } catch (e: Throwable) {
            Log.w(TAG, "compressImages: skipping image ${srcW}x$srcH", e)
            null
        } finally {
            // createScaledBitmap can hand back the source itself when the sizes match. The
            // identity check stops the same bitmap from being recycled twice.
            if (scaled != null && scaled !== bitmap) scaled.recycle()
            bitmap?.recycle()
        }
    }

    private fun hasTransparency(bitmap: Bitmap): Boolean {
        val w = bitmap.width
        val h = bitmap.height
        // An empty bitmap is treated as opaque.
        if (w <= 0 || h <= 0) return false
        val row = IntArray(w)
        for (y in 0 until h) {
            // Reads one row at a time into a buffer that is reused for every row, instead of
            // copying the whole bitmap. The alpha value is the top byte of each ARGB int.
            bitmap.getPixels(row, 0, w, 0, y, w, 1)
            for (x in 0 until w) {
                if (row[x] ushr 24 != 255) return true
            }
        }
        return false
    }

    private fun shouldRecompress(info: ImageInfo, sourceDpi: Int, targetDpi: Int): Boolean {
        if (info.pxW < MIN_DIM || info.pxH < MIN_DIM) return false
        // Images with 1 or 2 bits per pixel are excluded.
        if (info.bpp in 1 until 3) return false
        if (info.filterCode == FILTER_JBIG2 || info.filterCode == FILTER_JPX || info.filterCode == FILTER_CCITT) return false
        if (sourceDpi <= 0) return false
        if (info.origBytes < MIN_SOURCE_BYTES) return false
        if (info.colorSpace !in RECOMPRESSABLE_COLORSPACES) return false
        // When downscaling, a DCT image is skipped only if both of its sides are under 64 pixels.
        // Without downscaling, a DCT source is re-encoded only at 32 KiB or more, and any other
        // source needs both sides of at least 128 pixels.
        return if (sourceDpi > targetDpi) {
            (info.filterCode != FILTER_DCT || info.pxW >= SMALL_JPEG_SKIP || info.pxH >= SMALL_JPEG_SKIP)
        } else if (info.filterCode == FILTER_DCT) {
            info.origBytes >= DCT_MIN_BYTES
        } else {
            info.pxW >= TRANSCODE_MIN_DIM && info.pxH >= TRANSCODE_MIN_DIM
        }
    }

    /**
     * Integer division runs before the multiplication. For example, 30000 bytes gives 300*5 =
     * 1500, which is raised to 2048.
     */
    private fun minGain(origBytes: Int): Int = maxOf(MIN_GAIN_BYTES, origBytes / 100 * MIN_GAIN_PERCENT)

    private fun replaceImage(doc: PdfDocument, pageIndex: Int, objIndex: Int, jpeg: ByteArray): Boolean =
        synchronized(PdfiumCore.getGlobalLock()) {
            core.nReplaceImageWithJpeg(doc.mNativeDocPtr, pageIndex, objIndex, jpeg)
        }

    private fun invalidatePage(doc: PdfDocument, pageIndex: Int) {
        synchronized(PdfiumCore.getGlobalLock()) {
            val pagePtr = doc.mNativePagesPtr.remove(pageIndex)
            if (pagePtr != null && pagePtr != 0L) core.nClosePage(pagePtr)
        }
    }

    private fun readImageInfos(doc: PdfDocument, pageIndex: Int): List<ImageInfo> {
        // The returned int array begins with an image count, followed by records of INFO_STRIDE
        // ints, one record per image.
        val flat = synchronized(PdfiumCore.getGlobalLock()) {
            core.nGetPageImageObjectInfos(doc.mNativeDocPtr, pageIndex)
        } ?: return emptyList()
        if (flat.isEmpty()) return emptyList()
        val count = flat[0]
        val out = ArrayList<ImageInfo>(count.coerceAtLeast(0))
        var i = 1
        // Stops at the declared count, or earlier if a full record no longer fits in the array. A
        // negative count yields an empty list.
        while (out.size < count && i + INFO_STRIDE <= flat.size) {
            // Each record is handed to ImageInfo together with its start offset.
            out.add(ImageInfo(flat, i))
            i += INFO_STRIDE
        }
        return out
    }

    companion object {
        /** Default output DPI. */
        const val DEFAULT_TARGET_DPI = 150

        const val DEFAULT_JPEG_QUALITY = 75

        private const val TAG = "PdfiumImageCompressor"

        /**
         * This is the only result of nImageObjectHasNonOpaquePixels that lets an image proceed.
         */
        private const val OPAQUE = 0

        /**
         * The minimum side length for source images, and the floor applied to downscaled sides.
         */
        private const val MIN_DIM = 8

        /**
         * The number of ints in each image record of the native info array.
         */
        private const val INFO_STRIDE = 8

        private const val DCT_MIN_BYTES = 32 * 1024

        private const val TRANSCODE_MIN_DIM = 128

        private const val SMALL_JPEG_SKIP = 64

        /**
         * Sources smaller than this many bytes are never recompressed.
         */
        private const val MIN_SOURCE_BYTES = 4 * 1024

        private const val MIN_GAIN_BYTES = 2 * 1024

        private const val MIN_GAIN_PERCENT = 5

        /**
         * These filter codes are compared against ImageInfo.filterCode. JPX, JBIG2 and CCITT
         * sources are always left untouched.
         */
        private const val FILTER_NONE = 0

        private const val FILTER_DCT = 1

        private const val FILTER_JPX = 2

        private const val FILTER_JBIG2 = 3

        private const val FILTER_CCITT = 4

        private const val FILTER_FLATE = 5

        /**
         * These color space codes are compared against ImageInfo.colorSpace. Only those listed in
         * RECOMPRESSABLE_COLORSPACES are eligible.
         */
        private const val COLORSPACE_UNKNOWN = 0

        private const val COLORSPACE_DEVICEGRAY = 1

        private const val COLORSPACE_DEVICERGB = 2

        private const val COLORSPACE_CALGRAY = 4

        private const val COLORSPACE_CALRGB = 5

        private const val COLORSPACE_ICCBASED = 7

        /**
         * Membership is checked with the in operator on this IntArray, inside shouldRecompress.
         */
        private val RECOMPRESSABLE_COLORSPACES = intArrayOf(
            COLORSPACE_UNKNOWN,
            COLORSPACE_DEVICEGRAY,
            COLORSPACE_DEVICERGB,
            COLORSPACE_CALGRAY,
            COLORSPACE_CALRGB,
            COLORSPACE_ICCBASED,
        )
    }

}
