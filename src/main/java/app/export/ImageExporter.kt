package app.export

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import android.util.TypedValue
import app.enhance.FilterProcessor
import app.enhance.ImageEnhancer
import app.filters.createFilterProcessor
import app.language2.LanguageComparator
import app.logging.Logger3 as Logger
import app.model.MyPage
import app.pdf3.BitmapUtils
import app.pdf3.SaveQuality
import app.pdf3.ImageFilterUtils
import app.pdf3.ScanUtils
import app.pdf3.qualityToMaxDimension
import app.util8.ViewUtils
import geometry.isCroppedQuad
import java.io.FileOutputStream
import java.io.OutputStream
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.model.CroppingModel
import java.io.File

class ImageExporter {

    companion object {
        /**
         * Loads the page bitmap bounded to [targetMaxSize].
         *
         * If that load fails, it retries once with a smaller bound:
         * - HIGH when the request was unbounded ([Integer.MIN_VALUE]),
         * - the MEDIUM or LOW cap when the request is above it,
         * - otherwise two thirds of the request.
         */
        fun loadScaledBitmap(context: Context, page: CroppingModel, sourceUri: Uri?, targetMaxSize: Int): Bitmap? {
            // A successful first load is returned as is. Only a null result leads to the single
            // retry.
            BitmapUtils.loadBoundedBitmap(page, context, sourceUri ?: page.originalUri, targetMaxSize)?.let { return it }

            val secondMaxSize = when {
                // Integer.MIN_VALUE marks an unbounded request, so the retry falls back to the
                // HIGH cap.
                targetMaxSize == Integer.MIN_VALUE -> SaveQuality.HIGH.qualityToMaxDimension()
                targetMaxSize > SaveQuality.MEDIUM.qualityToMaxDimension() -> SaveQuality.MEDIUM.qualityToMaxDimension()
                targetMaxSize > SaveQuality.MEDIUM_LOW.qualityToMaxDimension() -> SaveQuality.MEDIUM_LOW.qualityToMaxDimension()
                else -> targetMaxSize * 2 / 3
            }
            Logger.w("Export load failed at $targetMaxSize; stepping down to $secondMaxSize px")
            return BitmapUtils.loadBoundedBitmap(page, context, sourceUri ?: page.originalUri, secondMaxSize)
        }

        /**
         * Resolves the loader ceiling for the requested quality. An unbounded ceiling is capped at HIGH on low-RAM devices or when the JVM heap
         * limit is under 192 MB.
         */
        fun resolveMaxSize(quality: SaveQuality, context: Context): Int {
            val maxSize = quality.qualityToMaxDimension()
            if (maxSize == Integer.MIN_VALUE) {
                // If the service is missing or of another type, the device counts as not low RAM
                // and only the heap test applies.
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                val isLowRam = am?.isLowRamDevice == true
                val maxMem = Runtime.getRuntime().maxMemory()
                // 192 MB is 201,326,592 bytes.
                if (isLowRam || maxMem < 192L * 1024L * 1024L) {
                    return SaveQuality.HIGH.qualityToMaxDimension()
                }
            }
            return maxSize
        }

        /** Writes the bitmaps one below the other, as wide as the widest, into one JPEG. */
        private fun combineBitmapsToJpeg(bitmaps: List<Bitmap>, out: OutputStream?, quality: Int) {
            requireNotNull(out) { "No output stream" }
            val width = bitmaps.maxOf { it.width }
            val combined = Bitmap.createBitmap(width, bitmaps.sumOf { it.height }, Bitmap.Config.ARGB_8888)
            var top = 0
            val row = IntArray(width)
            for (bitmap in bitmaps) {
                for (y in 0 until bitmap.height) {
                    bitmap.getPixels(row, 0, bitmap.width, 0, y, bitmap.width, 1)
                    combined.setPixels(row, 0, bitmap.width, 0, top + y, bitmap.width, 1)
                }
                top += bitmap.height
            }
            val written = out.use { combined.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            combined.recycle()
            require(written) { "JPEG compression failed" }
        }
    }

    /**
     * Renders both sides of an ID card, scales them to card size and combines them into `jpegFileName.jpg` in [outputDir].
     * Both page models get the combined file as their final URI.
     *
     * @param context application context
     * @param front   first-page model (front side)
     * @param back    second-page model (back side)
     * @param docType serialized document type; `"doc type jpeg"` also creates a page entry
     * @param jpegFileName base name of the output (no extension)
     * @param documentId id of the owning document
     * @param quality compression quality passed to the combiner
     * @param cropQuality target decode size preset
     * @param outputDir target output directory
     * @return a [DocumentPageResult], or `null` if a side could not be rendered or the file could not be written
     */
    suspend fun exportIdCard(
        context: Context,
        front: CroppingModel,
        back: CroppingModel,
        docType: String,
        jpegFileName: String,
        documentId: String,
        quality: Int,
        cropQuality: SaveQuality,
        outputDir: File?
    ): DocumentPageResult? {
        // One ceiling is shared by both sides of the card.
        val maxSize = resolveMaxSize(cropQuality, context)
        var frontBitmap: Bitmap? = null
        var backBitmap: Bitmap? = null
        try {
            // If either side fails, the method returns null. The finally block still recycles a
            // front that was already rendered.
            val bFront = exportFiltered(context, front, maxSize) ?: return null
            frontBitmap = bFront
            val bBack = exportFiltered(context, back, maxSize) ?: return null
            backBitmap = bBack

            // Scale each face to CR80 card size (3.375in x 2.125in).
            val targetWidth = ViewUtils.roundFloatToInt(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_IN, 3.375f, context.resources.displayMetrics
            ))
            val targetHeight = ViewUtils.roundFloatToInt(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_IN, 2.125f, context.resources.displayMetrics
            ))
            // If scaling throws IllegalArgumentException, the unscaled face is kept and combined
            // at its own size.
            var scaledFront: Bitmap = bFront
            try { scaledFront = with(ScanUtils) { scaledFront.scaleBitmap(targetWidth, targetHeight) } } catch (e: IllegalArgumentException) {
                Logger.e(e, "Failed to scale ID card front bitmap")
            }
            // The reference is updated after scaling, so the finally block recycles the bitmap
            // that was actually combined.
            if (scaledFront !== bFront && !bFront.isRecycled) bFront.recycle()
            frontBitmap = scaledFront
            var scaledBack: Bitmap = bBack
            try { scaledBack = with(ScanUtils) { scaledBack.scaleBitmap(targetWidth, targetHeight) } } catch (e: IllegalArgumentException) {
                Logger.e(e, "Failed to scale ID card back bitmap")
            }
            if (scaledBack !== bBack && !bBack.isRecycled) bBack.recycle()
            backBitmap = scaledBack

            val fileName = "$jpegFileName.jpg"
            if (outputDir != null && !outputDir.exists()) outputDir.mkdirs()
            val tempFile = java.io.File(outputDir, fileName)
            // The result of createNewFile is ignored, so an existing regular file with this name
            // passes the check and becomes the target. A directory with that name makes the export
            // return null.
            tempFile.createNewFile()
            if (!tempFile.exists() || !tempFile.isFile) return null

            // The list order is front, then back.
            val bitmaps = arrayListOf(scaledFront, scaledBack)
            val out = context.contentResolver.openOutputStream(Uri.fromFile(tempFile))
            try {
                combineBitmapsToJpeg(bitmaps, out, quality)
            } catch (e: IllegalArgumentException) {
                Logger.e(e, "Failed to combine bitmaps for ID card")
                return null
            }

            // Both sides point to the same combined file.
            val finalUri = Uri.fromFile(tempFile)
            front.finalUri = finalUri
            back.finalUri = finalUri

            val result = when (docType) {
                "doc type jpeg" -> {
                    // The page id is the current time in milliseconds.
                    val page = MyPage(System.currentTimeMillis().toString(), documentId, tempFile.path, tempFile.path, "doc type jpeg")
                    DocumentPageResult(page, null, finalUri, tempFile.length(), tempFile.path)
                }
                else -> DocumentPageResult(null, finalUri, finalUri, tempFile.length(), tempFile.path)
            }
            return result
        } finally {
            // Recycle the card bitmaps on every exit path
            try {
                frontBitmap?.let { if (!it.isRecycled) it.recycle() }
                backBitmap?.let { if (!it.isRecycled && it != frontBitmap) it.recycle() }
            } catch (e: Exception) {
                Logger.e(e, "Error recycling ID card bitmaps")
            }
        }
    }

    /**
     * Applies the filter [processor], the [rotation] and the page's adjustment config to [bitmap].
     * The intermediate filtered bitmap is recycled when the adjustments produce a new one.
     *
     * @return the adjusted bitmap, or `null` if the filter produced none
     */
    suspend fun applyFilter(bitmap: Bitmap, page: CroppingModel, processor: FilterProcessor, rotation: Int): Bitmap? {
        val filtered = ImageEnhancer.applyPreset(bitmap, processor, page.currentFilterIntensity)
        val rotated = ScanUtils.rotateBitmap(filtered, rotation)
        if (rotated !== filtered && filtered !== bitmap && !filtered.isRecycled) filtered.recycle()
        // Apply the page's adjustment config
        val config = page.adjustmentConfig
        val adjusted = ImageEnhancer.adjust(rotated, config)
        // The input bitmap belongs to the caller and is never recycled here. The transformed one
        // is recycled only when adjust returned a different instance.
        if (adjusted !== rotated && rotated !== bitmap && !rotated.isRecycled) rotated.recycle()
        return adjusted
    }

    /**
     * Exports one document page to a JPEG file.
     *
     * The page is loaded through [loadScaledBitmap], perspective-cropped when it has four corner points, filtered and finished by
     * [ImageFilterUtils] before it is written.
     *
     * Output file naming:
     * - `"doc type jpeg"`: `base.jpg` in [outputDir] for a single page, otherwise `base(n).jpg` with the page index.
     * - other types: page 0 as `base.jpg` in [outputDir], later pages as `base(n).jpg` in [tempDir].
     *
     * @param context application context
     * @param page one cropping model of the page list
     * @param pageIndex zero based index of the page
     * @param pageCount number of pages in the document
     * @param docType serialized document type
     * @param jpegFileName base name of the output (no extension)
     * @param documentId id of the owning document
     * @param quality compression quality
     * @param cropQuality target decode size preset
     * @param outputDir the target output directory
     * @param tempDir the temp directory for pages after the first
     * @return a [DocumentPageResult] for success or `null` on any error
     */
    suspend fun exportDocument(
        context: Context, page: CroppingModel, pageIndex: Int, pageCount: Int,
        docType: String, jpegFileName: String, documentId: String,
        quality: Int, cropQuality: SaveQuality, outputDir: File?, tempDir: File?
    ): DocumentPageResult? {
        val maxSize = resolveMaxSize(cropQuality, context)
        var original: Bitmap? = null
        var scannedBitmap: Bitmap? = null
        var imageBitmap: Bitmap? = null
        var filteredBitmap: Bitmap? = null
        try {
            // The temporary URI wins over the original when both are set.
            val loaded = loadScaledBitmap(context, page, page.tempUri ?: page.originalUri, maxSize)
            original = loaded
            // Bail out if nothing usable was loaded
            if (loaded == null || loaded.isRecycled) return null
            scannedBitmap = loaded

            // Apply perspective crop if map exists, else skip the crop entirely and pass
            // the loaded bitmap through (no extra allocation).
            val scanMap = page.map
            val scanWidth = page.bitmapWidth
            if (scanMap != null && scanWidth != null && ScanUtils.hasFourPoints(scanMap)) {
                // Corner points are stored against a bitmap page.bitmapWidth pixels wide, so they
                // are rescaled to the loaded size. For example, corners taken on a 1000 px wide
                // image and a 2000 px load give a factor of 2, and (400, 300) becomes (800, 600).
                // Values beyond the loaded width or height are clamped to that edge.
                val scaleFactor = loaded.width.toFloat() / scanWidth
                val scaledCorners = HashMap<Int, PointF>()
                for ((corner, value) in scanMap.entries.sortedWith(LanguageComparator(1))) {
                    val scaledX = value.x * scaleFactor
                    val scaledY = value.y * scaleFactor
                    val failsafeWidth = if (scaledX > loaded.width) loaded.width.toFloat() else scaledX
                    val failsafeHeight = if (scaledY > loaded.height) loaded.height.toFloat() else scaledY
                    scaledCorners[corner] = PointF(failsafeWidth, failsafeHeight)
                }
                // When g_2.D returns false, the loaded bitmap goes on uncropped instead of being
                // cropped.
                scannedBitmap = if (isCroppedQuad(loaded.width, loaded.height, scaledCorners)) {
                    ScanUtils.getScannedBitmap(loaded, scaledCorners)
                } else {
                    loaded
                }
            }

            // Fall back to the default filter name when the page has none
            val actualFilterName = page.filterName ?: context.getString(R.string.original)
            val rotationCodeEx = page.rotationCode ?: 0
            val processor = createFilterProcessor(context, actualFilterName)
            // If the filter returns null, the uncropped loaded bitmap is used, not the cropped
            // one.
            val transformedBitmap = scannedBitmap?.let { applyFilter(it, page, processor, rotationCodeEx) } ?: loaded
            imageBitmap = transformedBitmap
            filteredBitmap = transformedBitmap
            imageBitmap = ImageFilterUtils.applyWatermarkAndSignatures(context, page, transformedBitmap)
            if (imageBitmap == null) return null
            val path = when (docType) {
                "doc type jpeg" -> {
                    // A single page is saved as `base.jpg`, otherwise as `base(n).jpg` with the page index.
                    val actualFileName = if (pageCount == 1) "$jpegFileName.jpg" else "$jpegFileName($pageIndex).jpg"
                    File(outputDir, actualFileName).absolutePath
                }
                else -> {
                    // Page 0 goes to the output dir as `base.jpg`; later pages go to the temp dir as `base(n).jpg`.
                    val actualFileName = if (pageIndex == 0) "$jpegFileName.jpg" else "$jpegFileName($pageIndex).jpg"
                    val targetDir = if (pageIndex == 0) outputDir else tempDir
                    File(targetDir, actualFileName).absolutePath
                }
            }
            val saved = File(path)
            saved.parentFile?.let { if (!it.exists()) it.mkdirs() }
            // Success needs both a true result from c_2.l0 and a non-empty file on disk. Otherwise
            // the page yields null.
            val outFile: File? = if (FileOutputStream(path).use { imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }) {
                if (saved.exists() && saved.length() > 0) saved else null
            } else null
            if (outFile == null) {
                return null
            }

            val finalUri = Uri.fromFile(outFile)
            page.finalUri = finalUri
            val result = when (docType) {
                "doc type jpeg" -> {
                    val savedPage = MyPage(System.currentTimeMillis().toString(), documentId, outFile.path, outFile.path, "doc type jpeg")
                    // Only page 0 reports its file path in the last field. Later pages pass null.
                    DocumentPageResult(savedPage, null, finalUri, outFile.length(), if (pageIndex == 0) outFile.path else null)
                }
                else -> {
                    DocumentPageResult(null, finalUri, finalUri, outFile.length(), if (pageIndex == 0) outFile.path else null)
                }
            }

            return result
        } finally {
            // Recycle the loaded, cropped, filtered and final bitmaps; none of them is returned
            try {
                // When several references share one instance, the isRecycled check makes sure it
                // is recycled only once.
                original?.let { if (!it.isRecycled) it.recycle() }
                scannedBitmap?.let { if (!it.isRecycled) it.recycle() }
                filteredBitmap?.let { if (!it.isRecycled) it.recycle() }
                imageBitmap?.let { if (!it.isRecycled) it.recycle() }
            } catch (e: Exception) {
                Logger.e(e, "Error recycling intermediate bitmaps")
            }
        }
    }

    /**
     * Returns one derived page bitmap through perspective crop, filter, and watermark application. Used by the ID card combine path.
     *
     * @param context application context
     * @param page one cropping model of the page list
     * @param targetSize target decode size in pixels
     * @return the finished bitmap, or `null` if the page could not be loaded or finished
     */
    suspend fun exportFiltered(context: Context, page: CroppingModel, targetSize: Int): Bitmap? {
        // Unlike exportDocument, this returns the finished bitmap, and the caller owns and
        // recycles it.
        val original = loadScaledBitmap(context, page, page.tempUri ?: page.originalUri, targetSize) ?: return null
        // Bail out if the loaded bitmap is already recycled
        if (original.isRecycled) return null

        // Apply perspective crop if map exists
        val scanMap = page.map
        val scanWidth = page.bitmapWidth
        val scannedBitmap = if (scanMap != null && scanWidth != null && ScanUtils.hasFourPoints(scanMap)) {
            // Same corner rescaling as in exportDocument: the factor maps coordinates from
            // page.bitmapWidth to the loaded width, and points past the right or bottom edge are
            // clamped.
            val scaleFactor = original.width.toFloat() / scanWidth
            val scaledCorners = HashMap<Int, PointF>()
            for ((corner, value) in scanMap.entries.sortedWith(LanguageComparator(2))) {
                val scaledX = value.x * scaleFactor
                val scaledY = value.y * scaleFactor
                val failsafeWidth = if (scaledX > original.width) original.width.toFloat() else scaledX
                val failsafeHeight = if (scaledY > original.height) original.height.toFloat() else scaledY
                scaledCorners[corner] = PointF(failsafeWidth, failsafeHeight)
            }
            if (isCroppedQuad(original.width, original.height, scaledCorners)) {
                ScanUtils.getScannedBitmap(original, scaledCorners)
            } else original
        } else original

        // Fall back to the default filter name when the page has none
        val actualFilterName = page.filterName ?: context.getString(R.string.original)
        val rotationCode = page.rotationCode ?: 0
        val processor = createFilterProcessor(context, actualFilterName)
        // If the filter returns null, the uncropped original is used, not the cropped one.
        val transformedBitmap = applyFilter(scannedBitmap, page, processor, rotationCode) ?: original
        val result = ImageFilterUtils.applyWatermarkAndSignatures(context, page, transformedBitmap)
        if (scannedBitmap !== original && scannedBitmap !== transformedBitmap && scannedBitmap !== result && !scannedBitmap.isRecycled) scannedBitmap.recycle()
        if (original !== transformedBitmap && original !== result && !original.isRecycled) original.recycle()
        return result
    }

}
