/*
 * Builds CompressViewModel by hand over an in-memory Room database and collects its effects into a
 * list. It then sends three intents in order: Prepare on a missing path, Prepare on a generated
 * PDF, and StartAction at MEDIUM. Effects and state changes arrive through the main looper, so
 * waitFor drains it between polls. The share effect's byte counts are checked against the files.
 * The saved document's one page is read back from the same data source and opened with pdfbox.
 */
package app.datastore.mapping

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import app.compress.usecases.CompressorHolder
import app.compress.usecases.CompressorProvider
import app.compress.usecases.PdfUseCases
import app.compression.CompressionLevel
import app.coroutine.util.DocumentPageRepository
import app.data.source.DocumentDataSource
import app.pdfimport.PdfImportHelper
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import compress.CompressEffect
import compress.NavigateToShare
import compress.Prepare
import compress.StartAction
import files.PdfFromPath
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.random.Random

/** The compress view model, with its use cases as the app's definitions join them, rewrites a PDF smaller and saves it as a document. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [PageCountingPdfRenderer::class])
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class CompressViewModelTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    /** One page with an 800 px photo-like image drawn 100 pt wide, stored losslessly. */
    private fun scannedPdf(): File {
        // pdfbox needs its Android resources loaded before a document is built.
        PDFBoxResourceLoader.init(context)
        // A fixed seed makes the image, and so the file size, the same on every run.
        val random = Random(7)
        val bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(IntArray(800 * 800) { 0xFF000000.toInt() or random.nextInt(0x1000000) }, 0, 800, 0, 0, 800, 800)
        val file = File(context.cacheDir, "scan.pdf")
        PDDocument().use { doc ->
            val page = PDPage()
            doc.addPage(page)
            // 800 px drawn 100 pt wide puts eight pixels on each point.
            PDPageContentStream(doc, page).use { it.drawImage(LosslessFactory.createFromImage(doc, bitmap), 50f, 500f, 100f, 100f) }
            doc.save(file)
        }
        return file
    }

    /**
     * Up to 400 rounds of 25 ms, about ten seconds. A timeout just returns and leaves the failure
     * to the next assertion.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun aPdfIsCompressedAtTheChosenLevelAndSavedAsADocument() {
        // Main-thread queries are allowed because findPagesByDocumentId is called straight from
        // the test below.
        val db = Room.inMemoryDatabaseBuilder(context, ScannerDatabase::class.java).allowMainThreadQueries().build()
        val source = DocumentDataSource(db.folderDao())
        val importer = PdfImportHelper(context, DocumentPageRepository(source))
        // CompressorProvider and CompressorHolder share one importer, so the output document is
        // saved through source.
        val viewModel = CompressViewModel(PdfUseCases(CompressorProvider(importer), CompressorHolder(importer)))
        val effects = ArrayList<CompressEffect>()
        // The collector runs on viewModelScope, which dispatches on the main looper that waitFor
        // drains.
        viewModel.viewModelScope.launch { viewModel.effect.collect { effects += it } }

        // a missing file gives no file info, so the level sheet stays hidden
        viewModel.handleIntent(Prepare(PdfFromPath(File(context.cacheDir, "gone.pdf").path)))
        // Any effect marks the failed prepare as handled before the state is read.
        waitFor { effects.isNotEmpty() }
        assertNull(viewModel.state.value.fileInfo)
        assertFalse(viewModel.state.value.isSheetVisible)

        val pdf = scannedPdf()
        viewModel.handleIntent(Prepare(PdfFromPath(pdf.path)))
        waitFor { viewModel.state.value.fileInfo != null }
        // The reported size is the file's byte length.
        assertEquals(pdf.length(), viewModel.state.value.fileInfo!!.size)
        assertTrue(viewModel.state.value.isSheetVisible)

        viewModel.handleIntent(StartAction(PdfFromPath(pdf.path), CompressionLevel.MEDIUM))
        waitFor { effects.any { it is NavigateToShare } }
        // single() also fails if the share effect came more than once.
        val done = effects.filterIsInstance<NavigateToShare>().single()
        assertEquals(pdf.length(), done.originalBytes)
        assertTrue(done.compressedBytes < done.originalBytes)
        // The saved document's pages, read through the same data source the importer writes to.
        val pages = source.findPagesByDocumentId(done.document.doc_id)
        val output = File(pages.single().storagePath)
        // The reported size must be the saved file's real length.
        assertEquals(done.compressedBytes, output.length())
        PDDocument.load(output).use { assertEquals(1, it.numberOfPages) }
        db.close()
    }
}
