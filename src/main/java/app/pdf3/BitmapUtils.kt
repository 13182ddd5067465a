/*
 * Turns image URIs into size-bounded bitmaps, saves bitmaps as JPEG files, and builds a multi-page
 * PDF from image files with iText. loadScaledBitmap tries three decoders in turn: ImageDecoder on
 * API 28 and up, then a blocking Glide request, then BitmapFactory with a computed sample size.
 * loadBitmap calls it directly, and loadBoundedBitmap uses it as a fallback.
 * loadScanDetectionBitmap does its own sampled decode, then applies EXIF rotation and a final
 * downscale. Most failures are logged and turned into a null result, but decodeSampledBitmap can
 * throw, and loadBoundedBitmap throws on a null size.
 */
package app.pdf3

import timber.log.Timber
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.itextpdf.text.Document
import com.itextpdf.text.Image
import com.itextpdf.text.pdf.PdfWriter
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.model.CroppingModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Stateless holder, so every function works only on its arguments and the files or streams they
 * name.
 */
object BitmapUtils {

    /**
     * Reads each URI as a plain file path and gives each readable image its own page, scaled to
     * fit and centred. Returns the PDF file, or null when the list is empty, when no page could be
     * added, or when setup fails. The output is named dir + separator + name + ".pdf".
     */
    fun createPdf(
        pBitmapUriArray: ArrayList<Uri>,
        pPdfFileStorageDir: File,
        pPdfFileName: String
    ): File? {
        var pdfOut: FileOutputStream? = null
        return try {
            Timber.d("Creating PDF with ${pBitmapUriArray.size} images")
            
            if (pBitmapUriArray.isEmpty()) {
                Timber.e("No bitmap URIs provided for PDF creation")
                return null
            }
            
            // Only logs whether each file exists and its size. Nothing is filtered here; the real
            // checks happen in the page loop.
            pBitmapUriArray.forEachIndexed { index, uri ->
                val file = File(uri.path)
                Timber.d("PDF Image ${index}: URI=$uri, exists=${file.exists()}, size=${file.length()}")
            }
            
            val pdfFile = File("${pPdfFileStorageDir}${File.separator}${pPdfFileName}.pdf")
            // The output stream is also kept in pdfOut so the failure paths can close it when the
            // document itself is never closed.
            val document = Document()
            
            // Initialize PDF writer
            PdfWriter.getInstance(document, FileOutputStream(pdfFile.absolutePath).also { pdfOut = it })
            
            // Page size of the document
            val pageSize = document.pageSize
            // The document must be open before newPage and add are called.
            document.open()
            
            // Add each image to the PDF
            var successfullyAddedPages = 0
            // Each image has its own try, so one unreadable image is skipped without losing the
            // others. Missing or zero-length files are skipped before a page is started.
            pBitmapUriArray.forEachIndexed { index, uri ->
                try {
                    // Check if file exists and is not empty
                    val imageFile = File(uri.path)
                    if (!imageFile.exists()) {
                        Timber.e("Image file does not exist: ${uri.path}")
                        return@forEachIndexed
                    }
                    
                    if (imageFile.length() == 0L) {
                        Timber.e("Image file is empty: ${uri.path}")
                        return@forEachIndexed
                    }
                    
                    // Create a new page for each image
                    document.newPage()
                    
                    // iText loads the image straight from the file path.
                    val image = Image.getInstance(uri.path)
                    
                    // Calculate image size to fit page while maintaining aspect ratio
                    val pageWidth = document.pageSize.width
                    val pageHeight = document.pageSize.height
                    
                    // Scale image to fit page
                    image.alignment = 9
                    // scaleToFit keeps the aspect ratio and uses the full page size, with margins
                    // ignored.
                    image.scaleToFit(pageWidth, pageHeight)
                    
                    // Center the image on the page
                    val x = (pageSize.width - image.scaledWidth) / 2
                    // For the default A4 page (595x842), a 1000x2000 image scales by min(0.595,
                    // 0.421) to 421x842, giving x=(595-421)/2=87 and y=0.
                    val y = (pageSize.height - image.scaledHeight) / 2
                    
                    // Set image position and add to document
                    image.setAbsolutePosition(x, y)
                    document.add(image)
                    
                    successfullyAddedPages++
                    Timber.d("Successfully added page $index to PDF")
                } catch (e: Exception) {
                    // Log error but continue with other images
                    Timber.e(e, "Failed to add image $index to PDF: ${e.message}")
                    e.printStackTrace()
                } catch (e: Error) {
                    // Log error but continue with other images
                    Timber.e(e, "Error adding image $index to PDF: ${e.message}")
                    e.printStackTrace()
                }
            }
            
            // Close the document (even if some images failed to add)
            if (successfullyAddedPages > 0) document.close()
            
            // When no page was added, the document is left unopened-for-output and only the raw
            // stream is closed, and the partial file is deleted.
            if (successfullyAddedPages == 0) {
                Timber.e("No pages were successfully added to PDF")
                runCatching { pdfOut?.close() }
                pdfFile.delete()
                return null
            }
            
            Timber.d("PDF created successfully with $successfullyAddedPages pages")
            pdfFile
        } catch (e: Exception) {
            Timber.e(e, "Failed to create PDF: ${e.message}")
            runCatching { pdfOut?.close() }
            null
        } catch (e: Error) {
            Timber.e(e, "Error creating PDF: ${e.message}")
            runCatching { pdfOut?.close() }
            null
        }
    }

    /**
     * maxDimension is raised to at least 1, so zero or negative values give a 1-pixel bound rather
     * than an error. The Glide step blocks the calling thread until decoding ends.
     */
    fun loadScaledBitmap(context: Context, uri: Uri, maxDimension: Int): Bitmap? {
        val safeMax = maxDimension.coerceAtLeast(1)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val source = ImageDecoder.createSource(context.contentResolver, uri)
                // The listener receives the clamped bound. A Throwable is caught so that an
                // OutOfMemoryError here also falls through to Glide.
                val bitmap = ImageDecoder.decodeBitmap(source, ScaledHeaderDecodeListener(safeMax))
                if (bitmap != null) return bitmap
            } catch (t: Throwable) {
                Timber.e(t, "Error decoding bitmap from URI: $uri")
            }
        }
        try {
            // The application context ties the request to the app's lifetime rather than to a
            // screen.
            val requestBuilder = Glide.with(context.applicationContext)
                .asBitmap()
                .load(uri)
                .apply(RequestOptions().fitCenter().override(safeMax, safeMax).set(DownsampleStrategy.OPTION, DownsampleStrategy.CENTER_INSIDE))
            @Suppress("CheckResult")
            val futureDecoded = requestBuilder.submit(safeMax, safeMax)
            val decoded = futureDecoded.get()
            if (decoded != null) {
                // Returns a new mutable copy rather than the bitmap Glide handed out. ARGB_8888 is
                // used when the source reports no config.
                return decoded.copy(decoded.config ?: Bitmap.Config.ARGB_8888, true)
            }
        } catch (e: Exception) {
            Timber.e(e, "Glide decode failed for URI: $uri")
        }
        try {
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null
            return inputStream.use {
                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                // This bounds-only pass reads the dimensions without allocating pixels and uses up
                // this stream.
                BitmapFactory.decodeStream(it, null, options)
                val origWidth = options.outWidth
                val origHeight = options.outHeight
                // For a 4000x3000 source with safeMax 1000, ratio is 0.25. The landscape branch
                // gives a target of 1000x750; a 3000x4000 source gives 750x1000. Sources where
                // neither side exceeds safeMax keep their size.
                val ratio = safeMax.toFloat() / maxOf(origWidth, origHeight, 1)
                val targetWidth = if (origWidth >= safeMax || origHeight >= safeMax) {
                    if (origWidth > origHeight && origWidth > safeMax) {
                        safeMax
                    } else if (origHeight >= origWidth && origHeight > safeMax) {
                        (ratio * origWidth).toInt()
                    } else {
                        origWidth
                    }
                } else {
                    origWidth
                }
                val targetHeight = if (origWidth >= safeMax || origHeight >= safeMax) {
                    if (origWidth > origHeight && origWidth > safeMax) {
                        (ratio * origHeight).toInt()
                    } else if (origHeight >= origWidth && origHeight > safeMax) {
                        safeMax
                    } else {
                        origHeight
                    }
                } else {
                    origHeight
                }
                // Finds the largest power of two that keeps both halved sides at or above the
                // target. For 4000x3000 to 1000x750: halves 2000x1500 pass at 1 and 1000x750 pass
                // at 2, so the size becomes 4, decoding to 1000x750. For 3000x2000 it stops at 2,
                // decoding 1500x1000, so the result can exceed maxDimension by up to twice.
                var inSampleSize = 1
                if (origHeight > targetHeight || origWidth > targetWidth) {
                    var halfHeight = origHeight / 2
                    var halfWidth = origWidth / 2
                    while (halfHeight / inSampleSize >= targetHeight && halfWidth / inSampleSize >= targetWidth) {
                        inSampleSize *= 2
                    }
                }
                val decodeOptions = BitmapFactory.Options().apply {
                    inJustDecodeBounds = false
                    this.inSampleSize = inSampleSize
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                }
                // A second stream is needed because the bounds pass used up the first. A null from
                // decodeStream is returned as is.
                val decodeStream = context.contentResolver.openInputStream(uri) ?: return null
                decodeStream.use { s ->
                    BitmapFactory.decodeStream(s, null, decodeOptions)
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to decode bitmap from URI: $uri")
            return null
        }
    }

    /**
     * Plain delegate; all behaviour comes from loadScaledBitmap.
     */
    fun loadBitmap(
        mContext: Context,
        pImageUri: Uri,
        pMaxDimension: Int
    ): Bitmap? {
        return loadScaledBitmap(mContext, pImageUri, pMaxDimension)
    }
    
    // Launches the cleanup job for the file on the application scope, or on a new scope when none is available
    fun scheduleFileCleanup(file: File) {
        // The try covers failures while reading the application instance. A scope created here is
        // not cancelled by anything in this object.
        val scope = try {
            (MyApplication.appContext?.applicationContext as? MyApplication)?.applicationScope
                ?: CoroutineScope(SupervisorJob() + Dispatchers.IO)
        } catch (e: Exception) {
            CoroutineScope(SupervisorJob() + Dispatchers.IO)
        }
        
        // Deletion runs later on IO, so the file may still exist when this returns, and a failed
        // delete goes unreported.
        scope.launch(Dispatchers.IO) { file.deleteRecursively() }
    }

    fun loadBoundedBitmap(
        model: CroppingModel?,
        context: Context,
        uri: Uri,
        resizeTo: Int?,
    ): Bitmap? {
        model?.bitmapWidth
        model?.bitmapHeight
        // A null resizeTo throws here, before any try, so it reaches the caller.
        val targetDimension = resizeTo!!
        // Int.MIN_VALUE is Glide's SIZE_ORIGINAL value and is passed through unchanged, while any
        // other value is raised to at least 1.
        val safeTarget = if (targetDimension == Int.MIN_VALUE) Int.MIN_VALUE else targetDimension.coerceAtLeast(1)
        var decoded: Bitmap? = null
        try {
            val requestBuilder = Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(RequestOptions().override(safeTarget, safeTarget).set(DownsampleStrategy.OPTION, DownsampleStrategy.CENTER_INSIDE).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
            // Both memory and disk caches are skipped, so each call decodes fresh from the URI. An
            // OutOfMemoryError is caught separately so the bounded fallback below can run.
            @Suppress("CheckResult")
            val futureDecoded = requestBuilder.submit(Int.MIN_VALUE, Int.MIN_VALUE)
            decoded = futureDecoded.get()
        } catch (e: OutOfMemoryError) {
            Timber.e(e, "OOM loading bitmap (maxDimension=$resizeTo); falling back to bounded decode")
        } catch (e: Exception) {
            Timber.e(e)
        }
        if (decoded != null) {
            return decoded
        }
        // The fallback is capped by the HIGH quality dimension. With SIZE_ORIGINAL only that cap
        // applies; otherwise the smaller of the two is used.
        val qualityMax = SaveQuality.HIGH.qualityToMaxDimension()
        val fallbackTarget = if (targetDimension != Int.MIN_VALUE) {
            minOf(targetDimension, qualityMax)
        } else {
            qualityMax
        }
        return loadScaledBitmap(context, uri, fallbackTarget)
    }

    /**
     * Returns a bitmap upright by EXIF orientation whose longest edge is at most maxDimension, or
     * null if the bounds, decode or anything else fails.
     */
    fun loadScanDetectionBitmap(
        context: Context,
        uri: Uri,
        maxDimension: Int,
        dayMode: Boolean
    ): Bitmap? {
        val safeMax = maxDimension.coerceAtLeast(1)
        val resolver = context.contentResolver
        try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            val boundsStream = resolver.openInputStream(uri) ?: return null
            boundsStream.use { BitmapFactory.decodeStream(it, null, bounds) }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
            val width = bounds.outWidth
            val height = bounds.outHeight
            val sourceMaxEdge = maxOf(width, height)
            var inSampleSize = 1
            // Night mode halves until both sides fit. For 4000x3000 and safeMax 1000, that is
            // 2000x1500 and then 1000x750, so the size is 4. Day mode stops once the longest edge
            // is at most 1.5x safeMax, in integer maths. For a 2800 edge, that gives size 2 (1400)
            // where night mode gives 4 (700), keeping more detail for the final smooth downscale.
            if (!dayMode) {
                var currentWidth = bounds.outWidth
                var currentHeight = bounds.outHeight
                while (currentWidth > safeMax || currentHeight > safeMax) {
                    inSampleSize *= 2
                    currentWidth /= 2
                    currentHeight /= 2
                }
            } else {
                while (sourceMaxEdge / inSampleSize > safeMax / 2 + safeMax) {
                    inSampleSize *= 2
                }
            }
            val bitmap = try {
                decodeSampledBitmap(resolver, uri, inSampleSize)
            } catch (e: OutOfMemoryError) {
                // Retries once at double the sample size. A second OutOfMemoryError reaches the
                // outer catch and yields null.
                Timber.w(e, "getScanNovaDetectionBitmap OOM at sampleSize=$inSampleSize; retrying at ${inSampleSize * 2}")
                decodeSampledBitmap(resolver, uri, inSampleSize * 2)
            } ?: return null
            val orientation = try {
                // Orientation is read from a third stream and defaults to 1 (no rotation) when the
                // tag is missing or reading fails.
                resolver.openInputStream(uri)?.use { ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1) } ?: 1
            } catch (e: Exception) {
                1
            }
            // EXIF orientation values: 6 = 90°, 3 = 180°, 8 = 270°
            val rotationDegrees = when (orientation) {
                // Mirrored orientations (2, 4, 5, 7) fall to 0 and get no rotation.
                6 -> 90f
                3 -> 180f
                8 -> 270f
                else -> 0f
            }
            val rotated = if (rotationDegrees != 0f) {
                val matrix = Matrix().apply { postRotate(rotationDegrees) }
                // createBitmap may return the same instance, so the source is recycled only when a
                // new bitmap was made.
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true).also { rotatedBitmap ->
                    if (rotatedBitmap !== bitmap) {
                        bitmap.recycle()
                    }
                }
            } else {
                bitmap
            }
            // For a rotated 1400x1050 with safeMax 1000, ratio is about 0.714, giving 1000x750.
            // Each side is kept at least 1 pixel.
            return if (maxOf(rotated.width, rotated.height) > safeMax) {
                val ratio = safeMax.toFloat() / maxOf(rotated.width, rotated.height)
                val targetWidth = (rotated.width * ratio).toInt().coerceAtLeast(1)
                val targetHeight = (rotated.height * ratio).toInt().coerceAtLeast(1)
                Bitmap.createScaledBitmap(rotated, targetWidth, targetHeight, true).also { scaled ->
                    if (scaled !== rotated) {
                        rotated.recycle()
                    }
                }
            } else rotated
        } catch (t: Throwable) {
            Timber.e(t, "getScanNovaDetectionBitmap failed for URI: $uri")
            return null
        }
    }

    /**
     * Returns null when the stream cannot be opened or decoding fails. An OutOfMemoryError is not
     * caught here, which lets the caller retry.
     */
    @Throws(IOException::class)
    fun decodeSampledBitmap(
        resolver: ContentResolver,
        uri: Uri,
        inSampleSize: Int,
    ): Bitmap? {
        val options = BitmapFactory.Options().apply {
            this.inSampleSize = inSampleSize
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        return resolver.openInputStream(uri)?.use { stream ->
            BitmapFactory.decodeStream(stream, null, options)
        }
    }

    /**
     * Writes a timestamp-named JPEG at quality 95 and returns its file URI. A null directory
     * throws at the !! and is caught, giving null.
     */
    fun saveTempJpeg(
        context: Context,
        bitmap: Bitmap,
        absoluteDir: File?
    ): Uri? {
        return try {
            absoluteDir!!
            if (!absoluteDir.exists()) absoluteDir.mkdirs()
            if (!absoluteDir.isDirectory && !absoluteDir.exists()) return null
            val file = File(absoluteDir, "temp_pic${System.currentTimeMillis()}.jpg")
            file.createNewFile()
            if (!file.exists() || !file.isFile) return null
            val uri = Uri.fromFile(file)
            val stream = context.contentResolver.openOutputStream(uri)
            if (stream != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream)
                stream.close()
            }
            uri
        } catch (e: Exception) {
            Timber.e(e)
            null
        } catch (e: Error) {
            Timber.e(e)
            null
        }
    }

    /**
     * Compresses into a ".tmp" sibling and renames it only after a successful, non-empty write, so
     * the final name never holds a half-written file. The name keeps only the first eight
     * characters of uniqueId. With fileType "page" and id "abcdef123456" it becomes
     * page_abcdef12.jpg, so ids sharing that prefix and type replace each other.
     */
    fun saveBitmapAsJpeg(
        context: Context,
        bitmap: Bitmap,
        absoluteDir: File?,
        uniqueId: String,
        fileType: String
    ): Uri? {
        if (absoluteDir == null) return null
        try {
            if (!absoluteDir.exists()) absoluteDir.mkdirs()
            if (!absoluteDir.isDirectory) return null
            val finalName = "${fileType}_${uniqueId.take(8)}.jpg"
            val finalFile = File(absoluteDir, finalName)
            val tmpFile = File(absoluteDir, "$finalName.tmp")
            // A leftover temp file from an earlier attempt is removed so createNewFile starts from
            // empty.
            if (tmpFile.exists()) tmpFile.delete()
            tmpFile.createNewFile()
            if (!tmpFile.exists() || !tmpFile.isFile) return null
            val uri = Uri.fromFile(tmpFile)
            val stream = context.contentResolver.openOutputStream(uri)
            val wroteOk = stream?.let {
                val ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it)
                it.close()
                ok
            } ?: false
            // Checks both compress's result and the written length; either failing discards the
            // temp file.
            if (!wroteOk || tmpFile.length() <= 0) {
                tmpFile.delete()
                return null
            }
            // An existing final file is deleted first so the rename can take its place.
            if (finalFile.exists()) finalFile.delete()
            if (!tmpFile.renameTo(finalFile)) {
                tmpFile.delete()
                return null
            }
            return Uri.fromFile(finalFile)
        } catch (e: Exception) {
            Timber.e(e, "Error saving bitmap with uniqueId $uniqueId")
            return null
        } catch (e: Error) {
            Timber.e(e, "Error saving bitmap with uniqueId $uniqueId")
            return null
        }
    }
}
