/*
 * One test stores a one-page PDF, records it in DocumentPageRepository as document 7 with one
 * page, and signs it with ApplySignaturesAndSave. MyApplication supplies the Koin graph that both
 * objects come from. The checks are the returned document id, a page list that still points at the
 * same file, and one XObject now on that page.
 */
package signature.usecase

import android.graphics.Bitmap
import app.coroutine.util.DocumentPageRepository
import app.datastore.mapping.PageCountingPdfRenderer
import app.model.MyPage
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The other branch of signing: signing the one page of a stored document writes over that page and keeps the document. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PageCountingPdfRenderer::class])
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ApplySignaturesAndSaveTest {
    /**
     * Each test gets a new MyApplication, which starts Koin again, so the old context is stopped
     * first.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun storedPageIsSignedInPlace() {
        val app = RuntimeEnvironment.getApplication()
        // PDFBox-Android needs its resource loader set up before documents are created, saved or
        // loaded.
        PDFBoxResourceLoader.init(app)
        // A blank PDPage has no XObjects, so the single one counted at the end can only come from
        // signing.
        val pdf = File(app.filesDir, "stored.pdf").also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } }
        val overlay = SignatureOverlay(pageIndex = 0, normX = 0.25f, normY = 0.5f,
            bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888), normWidth = 0.5f, normHeight = 0.125f)
        val repository = GlobalContext.get().get<DocumentPageRepository>()
        val save = GlobalContext.get().get<ApplySignaturesAndSave>()
        // Room answers off the main thread only.
        val (saved, pages) = Executors.newSingleThreadExecutor().submit<Pair<MyDocument, List<MyPage>>> {
            repository.updateDocument(MyDocument("7", "stored", "7", "7", "doc type pdf", "1", ""))
            repository.insertPages(MyPage("7", "7", pdf.absolutePath, "", "doc type pdf"))
            // RunBlocking keeps the suspending save on the worker thread, where Room allows the
            // repository calls it makes.
            val doc = runBlocking { save(pdf.absolutePath, false, null, listOf(overlay), null, null) }
            doc to repository.localSource.findPagesByDocumentId("7")
        }.get()

        assertEquals("7", saved.doc_id)
        // The page still points at the original path, which shows the file was written in place
        // and not copied to a new one.
        assertEquals(pdf.absolutePath, pages.single().storagePath)
        // The XObject count is read from the file on disk after the save.
        PDDocument.load(pdf).use { assertEquals(1, it.getPage(0).resources.xObjectNames.count()) }
    }
}
