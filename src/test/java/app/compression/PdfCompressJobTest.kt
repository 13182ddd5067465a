/*
 * Runs PDF compression on a generated one-page PDF and checks the job's result, output size,
 * progress reports and leftover files. It also checks the size order across compression levels,
 * failure on a broken source, and how one compressor pass treats an image drawn more than once.
 * The source is built with PdfBox-Android from seeded random pixels, so every run produces the
 * same file and the lossless image stays large. The job reads the source through the supplied
 * ParcelFileDescriptor factory.
 */
package app.compression

import android.app.Application
import android.graphics.Bitmap
import android.os.ParcelFileDescriptor
import org.robolectric.RuntimeEnvironment
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.random.Random

// The compress job recompresses an oversampled image and puts the smaller file in place.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PdfCompressJobTest {
    /**
     * Each test gets its own temporary folder, so the output-folder listings only see what that
     * test wrote.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val context: Application = RuntimeEnvironment.getApplication()

    /** One page with an 800 px photo-like image drawn 100 pt wide (576 dpi), stored losslessly. */
    private fun scannedPdf(placements: Int = 1): File {
        // PdfBox-Android needs its resources loaded with a context before a document is built.
        PDFBoxResourceLoader.init(context)
        // A fixed seed keeps the noise, and so the file sizes compared below, the same on every
        // run.
        val random = Random(7)
        val bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)
        // Each pixel is forced opaque and its 24 colour bits are random, so the image has no flat
        // areas for the lossless encoder to shrink.
        bitmap.setPixels(IntArray(800 * 800) { 0xFF000000.toInt() or random.nextInt(0x1000000) }, 0, 800, 0, 0, 800, 800)
        val file = tmp.newFile("scan.pdf")
        PDDocument().use { doc ->
            val page = PDPage()
            doc.addPage(page)
            val image = LosslessFactory.createFromImage(doc, bitmap)
            PDPageContentStream(doc, page).use { content ->
                repeat(placements) { content.drawImage(image, 50f + 200f * it, 500f, 100f, 100f) }
            }
            doc.save(file)
        }
        return file
    }

    @Test
    fun oversampledImageIsRecompressedAndTheSmallerFileKept() {
        val source = scannedPdf()
        val dest = File(tmp.newFolder("out"), "scan_compressed.pdf")
        val progress = ArrayList<Int>()

        val result = runBlocking {
            PdfCompressJob(
                dest, CompressionLevel.MEDIUM, source, context,
                { ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY) },
                source.length(), { progress.add(it) },
            ).compress()
        }

        assertTrue(result.toString(), result is Success)
        result as Success
        assertEquals(1, result.imagesRecompressed)
        // The output must be non-empty and under a tenth of the source's size.
        assertTrue(dest.length() in 1 until source.length() / 10)
        assertEquals(100, progress.last())
        PDDocument.load(dest).use { doc ->
            assertEquals(1, doc.numberOfPages)
            val resources = doc.getPage(0).resources
            val image = resources.getXObject(resources.xObjectNames.single()) as PDImageXObject
            // A final DCTDecode filter means the image was rewritten as JPEG, and a width under
            // 800 means it was also downsampled.
            assertEquals(COSName.DCT_DECODE, image.stream.filters.last())
            assertTrue(image.width < 800)
        }
        // no temp passes are left beside the output
        assertEquals(listOf(dest.name), dest.parentFile!!.list()!!.toList())
    }

    /** The levels' rule (PdfCompressor: LOW 220 dpi at 88, MEDIUM 150 at 75, HIGH 72 at 40): a stronger level gives a smaller file. */
    @Test
    fun strongerLevelsGiveSmallerFiles() {
        val source = scannedPdf()
        val sizes = CompressionLevel.values().map { level ->
            val dest = File(tmp.newFolder("out_$level"), "scan_compressed.pdf")
            val result = runBlocking {
                PdfCompressJob(
                    dest, level, source, context,
                    { ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY) },
                    source.length(), {},
                ).compress()
            }
            assertTrue(result.toString(), result is Success)
            dest.length()
        }
        // Sizes follow the levels' declaration order, so each level must give a strictly smaller
        // file than the one before it.
        assertTrue(sizes.toString(), sizes[0] > sizes[1] && sizes[1] > sizes[2])
    }

    @Test
    fun unreadableSourceFailsAndLeavesNothingBehind() {
        // The file starts with a PDF header but has no body, so loading it fails.
        val source = tmp.newFile("broken.pdf").also { it.writeText("%PDF-1.4 not really") }
        val dest = File(tmp.newFolder("out"), "broken_compressed.pdf")

        val result = runBlocking {
            PdfCompressJob(
                dest, CompressionLevel.HIGH, null, context,
                { ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY) },
                source.length(), {},
            ).compress()
        }

        assertTrue(result.toString(), result is Failure)
        // A failure leaves the output folder empty, with neither a partial output nor a temp pass
        // file.
        assertEquals(emptyList<String>(), dest.parentFile!!.list()!!.toList())
    }

    @Test
    fun imageDrawnTwiceKeepsItsOriginalStream() {
        val source = scannedPdf(placements = 2)
        val out = tmp.newFile("pass.pdf")

        val pass = runBlocking {
            // One direct compressor pass must count one image and recompress none, so the image
            // shared by two draws keeps its full 800 px stream.
            PdfCompressor.compressDocument(context, out, CompressionLevel.MEDIUM, "",
                { ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY) }, 60, {})
        }

        assertEquals(1, pass.imageCount)
        assertEquals(0, pass.imagesRecompressed)
        PDDocument.load(out).use { doc ->
            val resources = doc.getPage(0).resources
            val image = resources.getXObject(resources.xObjectNames.single()) as PDImageXObject
            assertEquals(800, image.width)
        }
    }
}
