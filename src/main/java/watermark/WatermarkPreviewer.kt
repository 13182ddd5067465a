package watermark

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import anchor.WatermarkAnchor
import watermark.ui.AppBindings
import callbacks.ThumbnailCallback
import com.example.watermarkk.exceptions.WatermarkingException
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import factory.PdfWatermarkerFactory
import image.ImageWatermarker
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
import thumbnail.ThumbnailMaker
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
    private val scannerRepository: DocumentPageRepository,
    previewRenderer: PdfPageRenderer
) : WatermarkProvider {

    /**
     * A single thread means only one preview render runs at a time, so the cached bitmap is never
     * built twice at once.
     */
    private val dispatcher = Executors.newSingleThreadExecutor(PreviewThreadFactory(0)).asCoroutineDispatcher()
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val resourceCache = ConcurrentHashMap<Int, ByteArray>()

    var previewSource: ByteArray? = null
    var cachedName: String? = null
    var previewBitmap: Bitmap? = null

    // Builds a one-page blank PDF with the size of the source's first page.
    private fun blankPageBytes(): ByteArray {
        val source = previewSource ?: throw IllegalStateException("Preview source not prepared.")
        return ne.b.n(source).use { document ->
            val mediaBox = document.i(0).h()
            ne.b().use { blank ->
                val pageBox = oe.h_2(mediaBox.g(), mediaBox.a())
                val page = ie.d_2()
                page.z0(ie.j_2.i6, ie.j_2.U4)
                page.A0(ie.j_2.o4, pageBox)
                val root = blank.a().b().b
                page.z0(ie.j_2.Y4, root)
                (root.l0(ie.j_2.O3) as ie.a_2).c0(page)
                // Raise the page count of every ancestor node.
                var parent = page.m0(ie.j_2.Y4, ie.j_2.T4) as ie.d_2?
                while (parent != null) {
                    parent.y0(ie.j_2.D0, parent.r0(ie.j_2.D0, null, -1) + 1)
                    parent = parent.m0(ie.j_2.Y4, ie.j_2.T4) as ie.d_2?
                }
                ByteArrayOutputStream().use { stream ->
                    blank.o(stream)
                    stream.toByteArray()
                }
            }
        }
    }

    private fun watermarkImage(bindings: AppBindings, input: WatermarkParams): ByteArray {
        applyOptions(bindings, input)
        return try {
            bindings.prepare()
            (bindings.imageWatermarker as ImageWatermarker).apply(bindings.items)
        } catch (e: IOException) {
            throw WatermarkingException(e)
        } finally {
            // Release runs on both success and failure. Only an IOException is wrapped; other
            // exceptions pass through unchanged.
            bindings.release()
        }
    }

    fun writeWatermarkedPdf(bindings: AppBindings, input: WatermarkParams, stream: BufferedOutputStream) {
        applyOptions(bindings, input)
        try {
            val factory = ServiceRegistry.instance.get(PdfWatermarkerFactory::class.java)
            val watermarker = factory.create(bindings.executor as Executor)
            val document = bindings.document as ne.b
            bindings.prepare()
            watermarker.apply(document, bindings.items)
            document.o(stream)
        } catch (e: IOException) {
            throw WatermarkingException(e)
        } finally {
            bindings.release()
        }
    }

    private fun previewBaseBitmap(): Bitmap {
        // The cached bitmap is reused until it is recycled or readUriBytes clears it.
        previewBitmap?.takeIf { !it.isRecycled }?.let { return it }
        val source = previewSource ?: throw IllegalStateException("Preview source not prepared.")
        // The fixed name means each call overwrites the same cache file.
        val file = File(context.cacheDir, "watermark_preview_base.pdf")
        FileOutputStream(file).use { it.write(source) }
        val bitmap = ne.b.l(file, ke.a_2(false, -1L)).use { document ->
            val mediaBox = document.i(0).h()
            val maxSide = 1080f
            // The smaller of the two ratios wins and the result is capped at 1, so the render is
            // never enlarged; box values 2160 and 1080 give min(0.5, 1) = 0.5.
            val scale = min(maxSide / mediaBox.g(), maxSide / mediaBox.a()).coerceAtMost(1f)
            val rendered = n3.n(document).r(scale, 0, 4)
            val result = Bitmap.createBitmap(rendered.width, rendered.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            // Filling white first makes any transparent area of the render show as white.
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(rendered, 0f, 0f, null)
            rendered.recycle()
            result
        }
        previewBitmap = bitmap
        return bitmap
    }

    // Only a document that consists of this single page qualifies.
    private fun findSinglePageDocument(path: String): Pair<MyDocument, MyPage>? {
        val page = scannerRepository.getPageByPath(path) ?: return null
        val document = scannerRepository.getDocument(page.doc_id) ?: return null
        val pages = scannerRepository.localSource.getPages(document.doc_id)
        // A null page list counts as zero pages, so that document is rejected.
        return if ((pages?.size ?: 0) == 1) Pair(document, page) else null
    }

    private suspend fun replaceDocumentFile(
        watermarked: File,
        target: File,
        document: MyDocument,
        page: MyPage,
        password: String?
    ): MyDocument {
        val localSource = scannerRepository.localSource
        if (password == null) {
            moveFile(watermarked, target)
        } else {
            // A random name keeps concurrent re-locks from writing to the same file.
            val locked = File(context.cacheDir, "watermark_locked_" + UUID.randomUUID() + ".pdf")
            val relocked = withContext(Dispatchers.IO) {
                PdfPasswordEncryptor.encrypt(watermarked, locked, password)
            }
            // The unlocked copy is deleted whether or not encryption succeeded, so no plain file
            // is left in the cache.
            runCatching { watermarked.delete() }
            if (!relocked) {
                runCatching { locked.delete() }
                throw IOException("Failed to re-lock the watermarked PDF.")
            }
            moveFile(locked, target)
        }
        val modified = System.currentTimeMillis().toString()
        // A locked file keeps the old thumbnail path; only an unlocked file gets a new thumbnail,
        // and a failed one falls back to the old path.
        val thumbPath = if (password != null) {
            document.thumb_path
        } else {
            runCatching {
                ThumbnailMaker.createThumbnail(context, target.absolutePath, ThumbnailCallback(10))
            }.getOrNull()?.absolutePath ?: document.thumb_path
        }
        val updated = document.copy(
            date_modified = modified,
            pages = pageCount(target).toString(),
            thumb_path = thumbPath
        )
        localSource.dao.updateDocument(updated)
        localSource.dao.updatePage(page.copy(thumb_path = thumbPath))
        return updated
    }

    private fun uniqueFile(directory: File, name: String): File {
        var file = File(directory, "$name.pdf")
        var index = 1
        // Tries name.pdf, then name_1.pdf, name_2.pdf and so on until the name is free.
        while (file.exists()) {
            file = File(directory, name + "_" + index + ".pdf")
            index++
        }
        return file
    }

    private fun moveFile(source: File, target: File) {
        // The target is removed first so that neither the rename nor the copy meets an existing
        // file.
        if (target.exists()) {
            target.delete()
        }
        // renameTo can fail, for example across file systems, so the fallback copies the bytes and
        // then deletes the source.
        if (source.renameTo(target)) {
            return
        }
        FileInputStream(source).use { input ->
            FileOutputStream(target).use { output -> input.copyTo(output) }
        }
        source.delete()
    }

    private fun pageCount(file: File): Int {
        // A file that cannot be opened, or that reports zero pages, counts as one page.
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
            runCatching { renderer?.close() }
            runCatching { descriptor?.close() }
        }
        return count
    }

    private fun applyOptions(bindings: AppBindings, input: WatermarkParams): AppBindings {
        val options = bindings.tertiary as RenderAttributes
        if (input.type == WatermarkType.TEXT) {
            // A text watermark must carry text; a null value throws here.
            options.text = input.text!!
            options.colorInt = input.colorInt
            options.font = FontName.ARIAL
            // These flags are set only when requested; a false input leaves the existing value in
            // place.
            if (input.isBold) { options.bold = true }
            if (input.addTrademark) { options.addTrademark = true }
        } else {
            val bitmap = input.imageBitmap
                ?: throw IllegalStateException("No image selected for the watermark.")
            options.image = Optional.of(bitmap)
        }

        options.mode = WatermarkMode.OVERLAY
        if (input.type == WatermarkType.TEXT) {
            loadRawResource(input.font.resourceId)?.let { options.fontData = it }
        }

        // Progress is clamped to 0..100 and tripled, so 50 gives 150 and the result always falls
        // in 0..300.
        val size = input.sizeProgress.coerceIn(0, 100) * 3
        require(size in 0..300) { "Size must be between 0 and 300" }
        options.size = size
        val opacity = input.opacityProgress.coerceIn(0, 100)
        require(opacity in 0..100) { "Opacity must be between 0 and 100" }
        options.opacity = opacity
        // Progress 0..100 maps to 0..360 degrees; the multiply comes before the division, so 25
        // gives 90 and 1 gives 3.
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

        return bindings.end()
    }

    override suspend fun readUriBytes(uri: Uri): ByteArray = withContext(Dispatchers.IO) {
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IllegalArgumentException("Could not open the PDF.")
        previewSource = bytes
        // A new source invalidates the cached preview bitmap.
        previewBitmap = null
        bytes
    }

    fun loadRawResource(resId: Int): ByteArray? = runCatching {
        // If two callers load the same resource at once, the first stored array wins and both get
        // it. A read failure yields null, which leaves the font data unchanged.
        resourceCache[resId] ?: context.resources.openRawResource(resId).use { it.readBytes() }
            .let { resourceCache.putIfAbsent(resId, it) ?: it }
    }.getOrNull()

    override suspend fun prepareSource(input: WatermarkParams): Bitmap = withContext(dispatcher) {
        previewBaseBitmap()
    }

}
