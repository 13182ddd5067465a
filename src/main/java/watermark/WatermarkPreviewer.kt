/*
 * Prepares watermark previews and outputs for a picked PDF, and writes a watermarked result back
 * over a stored single-page document. readUriBytes, also reached through copyToWorkingCopy, stores
 * the picked PDF's bytes as the preview source; renderPreviewBitmap and renderPreviewBytes throw
 * until that has happened. applyOptions turns the WatermarkParams settings into the session's
 * option object. Both watermark methods then prepare the session, apply the factory's watermarker,
 * save and release the session. replaceDocumentFile moves the result into place, re-encrypting it
 * when given a password, and updates the stored document and page records.
 */
package watermark

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import anchor.WatermarkAnchor
import android.graphics.BitmapFactory
import android.provider.OpenableColumns
import android.text.format.Formatter
import app.docs.util.generatePdfThumbnail
import app.docs.util.getOrCreateInternalDir
import app.watermark4.WatermarkImageSelection
import com.example.watermarkk.exceptions.WatermarkingException
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.rendering.PDFRenderer
import factory.PdfWatermarkerFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import app.model.MyPage
import app.watermark2.WatermarkPosition
import app.watermark2.WatermarkType
import app.watermark4.WatermarkParams
import app.pdf3.PdfPasswordEncryptor
import watermark.data.WatermarkProvider
import registry.ServiceRegistry
import app.pdf2.PdfPageRenderer
import app.coroutine.util.DocumentPageRepository
import style.FontName
import style.RenderAttributes
import style.WatermarkMode
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Optional
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.min

class WatermarkPreviewer(
    val context: Context,
    val scannerRepository: DocumentPageRepository,
    previewRenderer: PdfPageRenderer
) : WatermarkProvider {

    /**
     * Single-thread dispatcher: prepareSource runs every preview render here, so renders queue one
     * after another.
     */
    private val dispatcher = Executors.newSingleThreadExecutor(WatermarkThreadFactory(0)).asCoroutineDispatcher()
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Raw resource bytes keyed by resource id, filled by loadRawResource so a font is normally
     * read from resources once per instance.
     */
    private val resourceCache = ConcurrentHashMap<Int, ByteArray>()

    /**
     * Bytes of the PDF last read by readUriBytes; the render methods throw IllegalStateException
     * while this is null.
     */
    var previewSource: ByteArray? = null
    var cachedName: String? = null
    /**
     * Last rendered preview, reused by renderPreviewBitmap until readUriBytes clears it or it is
     * recycled.
     */
    var previewBitmap: Bitmap? = null

    // Builds a one-page blank PDF with the size of the source's first page.
    fun renderPreviewBytes(): ByteArray {
        val source = previewSource ?: throw IllegalStateException("Preview source not prepared.")
        return PDDocument.load(source).use { document ->
            val mediaBox = document.getPage(0).mediaBox
            PDDocument().use { blank ->
                blank.addPage(PDPage(PDRectangle(mediaBox.width, mediaBox.height)))
                // Both documents are closed by use even if saving throws; the byte array is taken
                // before they close.
                ByteArrayOutputStream().use { stream ->
                    blank.save(stream)
                    stream.toByteArray()
                }
            }
        }
    }

    fun renderWatermarkBytes(bindings: PDSession, input: WatermarkParams): ByteArray {
        applyOptions(bindings, input)
        // Only IOException becomes WatermarkingException, other exceptions pass through unchanged,
        // and release() runs in finally after the bytes have been copied out.
        return try {
            bindings.prepare()
            val factory = ServiceRegistry.instance.get(PdfWatermarkerFactory::class.java)
            factory.create(bindings.executor).apply(bindings.document, bindings.items)
            ByteArrayOutputStream().use { stream ->
                bindings.document.save(stream)
                stream.toByteArray()
            }
        } catch (e: IOException) {
            throw WatermarkingException(e)
        } finally {
            bindings.release()
        }
    }

    /**
     * Same steps as renderWatermarkBytes, but the document is saved straight into the caller's
     * stream, which is not closed here.
     */
    fun writeWatermarkedPdf(bindings: PDSession, input: WatermarkParams, stream: BufferedOutputStream) {
        applyOptions(bindings, input)
        try {
            val factory = ServiceRegistry.instance.get(PdfWatermarkerFactory::class.java)
            val watermarker = factory.create(bindings.executor)
            val document = bindings.document
            bindings.prepare()
            watermarker.apply(document, bindings.items)
            document.save(stream)
        } catch (e: IOException) {
            throw WatermarkingException(e)
        } finally {
            bindings.release()
        }
    }

    @Synchronized
    fun renderPreviewBitmap(): Bitmap {
        // A cached bitmap is returned as is unless it was recycled, so repeated calls give the
        // same instance.
        previewBitmap?.takeIf { !it.isRecycled }?.let { return it }
        val source = previewSource ?: throw IllegalStateException("Preview source not prepared.")
        // The source is written to one fixed cache file on each render, overwriting the last copy,
        // then loaded with main-memory-only buffering.
        val file = File(context.cacheDir, "watermark_preview_base.pdf")
        FileOutputStream(file).use { it.write(source) }
        val bitmap = PDDocument.load(file, MemoryUsageSetting.setupMainMemoryOnly()).use { document ->
            val mediaBox = document.getPage(0).mediaBox
            val maxSide = 1080f
            // Fits the longer side to 1080 but never enlarges: a 595 x 842 page gives min(1.815,
            // 1.283), capped to 1, while a 2000 x 1000 page gives 0.54 and renders about 1080 x
            // 540.
            val scale = min(maxSide / mediaBox.width, maxSide / mediaBox.height).coerceAtMost(1f)
            val rendered = PDFRenderer(document).renderImage(0, scale)
            val result = Bitmap.createBitmap(rendered.width, rendered.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            // Drawing onto a white-filled bitmap turns transparent areas of the render white; the
            // intermediate render is recycled once copied.
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(rendered, 0f, 0f, null)
            rendered.recycle()
            result
        }
        previewBitmap = bitmap
        return bitmap
    }

    // Only a document that consists of this single page qualifies.
    fun findSinglePageDocument(path: String): Pair<MyDocument, MyPage>? {
        // The queries give null (a failed cast) when nothing is stored under the path or id.
        val page = runCatching { scannerRepository.findPageByPath(path) }.getOrNull() ?: return null
        val document = runCatching { scannerRepository.findDocumentById(page.documentId) }.getOrNull() ?: return null
        // A null page list counts as zero pages and so rejects the document.
        val pages = scannerRepository.localSource.findPagesByDocumentId(document.doc_id)
        return if ((pages?.size ?: 0) == 1) Pair(document, page) else null
    }

    suspend fun replaceDocumentFile(
        watermarked: File,
        target: File,
        document: MyDocument,
        page: MyPage,
        password: String?
    ): MyDocument {
        val localSource = scannerRepository.localSource
        // Without a password the watermarked file is moved over the target as is.
        if (password == null) {
            moveFile(watermarked, target)
        } else {
            // Encryption writes to a uniquely named cache file, so the target is replaced only
            // after it succeeds.
            val locked = File(context.cacheDir, "watermark_locked_" + UUID.randomUUID() + ".pdf")
            val relocked = withContext(Dispatchers.IO) {
                PdfPasswordEncryptor(locked, watermarked, password).invoke(this)
            }
            // The unencrypted file is deleted whether or not encryption worked; on failure the
            // locked file is removed too and IOException is thrown, leaving target untouched.
            runCatching { watermarked.delete() }
            if (!relocked) {
                runCatching { locked.delete() }
                throw IOException("Failed to re-lock the watermarked PDF.")
            }
            moveFile(locked, target)
        }
        // One millisecond timestamp serves both as the modified date and as the new thumbnail's
        // file name.
        val modified = System.currentTimeMillis().toString()
        // A password-protected result keeps the old thumbnail; otherwise a new one is generated,
        // and any failure or missing output falls back to the old path.
        val thumbPath = if (password != null) {
            document.thumb_path
        } else {
            runCatching {
                File(context.getOrCreateInternalDir("all_pdf_thumbnail"), modified).also {
                    context.generatePdfThumbnail(target.absolutePath, it.absolutePath, null)
                }.takeIf { it.exists() }
            }.getOrNull()?.absolutePath ?: document.thumb_path
        }
        val updated = document.copy(
            date_modified = modified,
            no_files = pageCount(target).toString(),
            thumb_path = thumbPath
        )
        localSource.updateDocument(updated)
        // The page record gets the same thumbnail path as the document.
        localSource.addOrUpdatePage(page.copy(thumbPath = thumbPath))
        return updated
    }

    /**
     * Picks the first free name: with scan.pdf and scan_1.pdf present, name scan gives scan_2.pdf.
     */
    fun uniqueFile(directory: File, name: String): File {
        var file = File(directory, "$name.pdf")
        var index = 1
        while (file.exists()) {
            file = File(directory, name + "_" + index + ".pdf")
            index++
        }
        return file
    }

    /**
     * Any existing target is deleted first, then a rename is tried; if it fails the bytes are
     * copied and source deleted, and delete results are not checked.
     */
    fun moveFile(source: File, target: File) {
        if (target.exists()) {
            target.delete()
        }
        if (source.renameTo(target)) {
            return
        }
        FileInputStream(source).use { input ->
            FileOutputStream(target).use { output -> input.copyTo(output) }
        }
        source.delete()
    }

    fun pageCount(file: File): Int {
        // Starts at 1, so a file reporting zero pages or failing to open counts as one page.
        var count = 1
        var renderer: PdfRenderer? = null
        var descriptor: ParcelFileDescriptor? = null
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(descriptor)
            val pages = renderer.pageCount
            if (pages >= 1) {
                count = pages
            }
        } catch (e: Exception) {
            // An unreadable file counts as a single page.
        } finally {
            // The renderer is closed before its descriptor, and close failures are ignored.
            runCatching { renderer?.close() }
            runCatching { descriptor?.close() }
        }
        return count
    }

    private fun applyOptions(bindings: PDSession, input: WatermarkParams): PDSession {
        val options = bindings.tertiary
        if (input.type == WatermarkType.TEXT) {
            // The !! throws when text is null; the font is set to ARIAL, and bold and trademark
            // are only ever set to true here, never cleared.
            options.text = input.text!!
            options.colorInt = input.colorInt
            options.font = FontName.ARIAL
            if (input.isBold) { options.bold = true }
            if (input.addTrademark) { options.addTrademark = true }
        } else {
            // Any non-text type needs an image bitmap.
            val bitmap = input.imageBitmap
                ?: throw IllegalStateException("No image selected for the watermark.")
            options.image = Optional.of(bitmap)
        }

        options.mode = WatermarkMode.OVERLAY
        if (input.type == WatermarkType.TEXT) {
            // Only a font that res/font holds under the family's file name is embedded; else ARIAL.
            val fontRes = context.resources.getIdentifier(input.font.fileName, "font", context.packageName)
            if (fontRes != 0) loadRawResource(fontRes)?.let { options.fontData = it }
        }

        // Progress values are clamped to 0..100 and mapped: size 50 gives 150, opacity passes
        // through, and rotation 25 gives 90 degrees; integer division truncates, so rotation 33
        // gives 118.
        val size = input.sizeProgress.coerceIn(0, 100) * 3
        require(size in 0..300) { "Size must be between 0 and 300" }
        options.size = size
        val opacity = input.opacityProgress.coerceIn(0, 100)
        require(opacity in 0..100) { "Opacity must be between 0 and 100" }
        options.opacity = opacity
        options.rotation = input.rotationProgress.coerceIn(0, 100) * 360 / 100
        options.anchor = when (input.position) {
            WatermarkPosition.CENTER -> WatermarkAnchor.CENTER
            WatermarkPosition.TOP_LEFT -> WatermarkAnchor.TOP_LEFT
            WatermarkPosition.TOP_RIGHT -> WatermarkAnchor.TOP_RIGHT
            WatermarkPosition.TOP_CENTER -> WatermarkAnchor.TOP_CENTER
            WatermarkPosition.BOTTOM_LEFT -> WatermarkAnchor.BOTTOM_LEFT
            WatermarkPosition.BOTTOM_RIGHT -> WatermarkAnchor.BOTTOM_RIGHT
            WatermarkPosition.BOTTOM_CENTER -> WatermarkAnchor.BOTTOM_CENTER
            WatermarkPosition.TILED -> WatermarkAnchor.TILED
        }

        // Both callers ignore the session returned by end() and keep using bindings.
        return bindings.end()
    }

    suspend fun readUriBytes(uri: Uri): ByteArray = withContext(Dispatchers.IO) {
        // Reads the whole stream into memory on the IO dispatcher; a provider that returns no
        // stream gives IllegalArgumentException.
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IllegalArgumentException("Could not open the PDF.")
        // The swap holds the render's lock, so a render in progress finishes before it.
        synchronized(this@WatermarkPreviewer) {
            previewSource = bytes
            // Clearing the bitmap makes the next renderPreviewBitmap render the new source.
            previewBitmap = null
        }
        bytes
    }

    fun loadRawResource(resId: Int): ByteArray? = runCatching {
        // On a miss the bytes are stored with putIfAbsent, so a copy stored first by another
        // thread is returned; any failure, such as a missing resource, gives null.
        resourceCache[resId] ?: context.resources.openRawResource(resId).use { it.readBytes() }
            .let { resourceCache.putIfAbsent(resId, it) ?: it }
    }.getOrNull()

    suspend fun prepareSource(input: WatermarkParams): Bitmap = withContext(dispatcher) {
        // Rendering goes through the single-thread dispatcher, and the synchronized render returns
        // the cached bitmap when one is valid.
        renderPreviewBitmap()
    }

    /** Copies a picked PDF into the app's working folder; the copy's path. */
    suspend fun copyToWorkingCopy(uri: Uri): String? = withContext(Dispatchers.IO) {
        runCatching {
            // readUriBytes also replaces the preview source, so the copied file becomes the
            // current preview.
            val bytes = readUriBytes(uri)
            // Any failure, from reading the Uri to writing the copy, gives null instead of an
            // exception.
            val dir = File(context.getExternalFilesDir(null), "PDF Scanner/.tempDocs").apply { mkdirs() }
            // The timestamped base name goes through uniqueFile, so a clash adds _1, _2 and so on.
            val file = uniqueFile(dir, "watermark_" + System.currentTimeMillis())
            file.writeBytes(bytes)
            file.absolutePath
        }.getOrNull()
    }

    /** Decodes the picked watermark image, with its display name and size. */
    fun loadImageSelection(uri: Uri): WatermarkImageSelection {
        val resolver = context.contentResolver
        // A stream that fails to open or an image BitmapFactory can't decode both give
        // IllegalArgumentException.
        val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("Could not open the image.")
        // The name falls back to the Uri's last path segment, then to image; size stays 0 when the
        // provider reports none, and query errors are ignored.
        var name = uri.lastPathSegment ?: "image"
        var size = 0L
        runCatching {
            resolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { name = cursor.getString(it) }
                    cursor.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 }?.let { size = cursor.getLong(it) }
                }
            }
        }
        return WatermarkImageSelection(bitmap, name, Formatter.formatShortFileSize(context, size))
    }

    suspend fun createBitmapSource(path: String?) {
        // A null path does nothing.
        if (path != null) PdfPageLoader(this, path).load()
    }

}
