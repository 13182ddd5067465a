/*
 * Robolectric tests of the print search screen, sharing the recording PrintManager shadow with the
 * print list tests. storePdfs writes real one-page PDFs and their records. A test then opens
 * PrintSearchActivity, either through the list's toolbar icon or directly, polls the main looper
 * until the search adapter holds the expected rows, and taps a row through tapFirstRow. Outcomes
 * are read from the recorded print adapters, from toasts and from the database through
 * ScannerUseCases.
 */
package com.syneza.cam.scanner.free.activity.print.activity

import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ads2.ToolbarBinding2
import app.document.usecase.ScannerUseCases
import app.model.ImageItem
import app.pdf.list2.PdfCardViewHolder
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PageSizePdfRenderer
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.SizedPdfPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import watermark.ui.AppBindings
import java.io.File
import java.time.Duration
import java.io.FileOutputStream

// The print search: the print list's search icon opens it, typing filters the stored PDFs, a row prints.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [RecordingPrintManager::class, PageSizePdfRenderer::class, SizedPdfPage::class])
class PrintSearchActivityTest {
    @After
    fun tearDown() {
        // A row tap closes the lists' shared tap guard for 300 ms; let it open again for the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * The same polling as the print list tests, capped at 20 s. It returns silently on timeout,
     * leaving the check to the assertions that follow.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    // Stores one PDF record a name, each with a one-page file in the app's files.
    private fun storePdfs(vararg names: String): List<File> {
        val app = RuntimeEnvironment.getApplication()
        // The search's view model takes the remote-config use cases, which need a Firebase app.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        // Files come out in the order of the names, so files[1] is the second name given.
        val files = names.map { name ->
            File(app.filesDir, name).also { Document().apply { PdfWriter.getInstance(this, FileOutputStream(it)); open(); add(Paragraph("page")); close() } }
        }
        runBlocking(Dispatchers.IO) {
            // The second and eighth fields count up with the index. For two names they are "7" and
            // "1" for the first and "8" and "2" for the second.
            GlobalContext.get().get<ScannerUseCases>().insertPdfListInDb(files.mapIndexed { i, f ->
                ImageItem(0, "${7 + i}", f.path, f.name, "1 KB", null, "Docs", "${i + 1}", "b", null, 0, 0, 0)
            })
        }
        return files
    }

    private fun tapFirstRow(search: PrintSearchActivity) {
        // The list is measured and laid out by hand at 1080 by 1920 so that rows are bound;
        // without a layout, findViewHolderForAdapterPosition can find no holder for position 0.
        val list = search.mBinding.quaternary as RecyclerView
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        (list.findViewHolderForAdapterPosition(0) as PdfCardViewHolder).container.performClick()
    }

    @Test
    fun searchFiltersAndARowPrints() {
        val files = storePdfs("report.pdf", "invoice.pdf")
        RecordingPrintManager.adapters.clear()
        val main = Robolectric.buildActivity(PrintMainActivity::class.java).setup().get()
        ((main.mBinding.toolbar as ToolbarBinding2).more as ImageView).performClick()
        // The toolbar click records the started intent, and the search is built from that intent,
        // so it opens exactly as the list opens it.
        val intent = shadowOf(main).nextStartedActivity

        val search = Robolectric.buildActivity(PrintSearchActivity::class.java, intent).setup().visible().get()
        // Both stored PDFs must load before the query is typed, so the drop to one row comes from
        // the filter alone.
        waitFor { search.printSearchAdapter.itemCount == 2 }
        ((search.mBinding.quinary as AppBindings).quaternary as EditText).setText("INV")
        waitFor { search.printSearchAdapter.itemCount == 1 }
        // "INV" must keep invoice.pdf and drop report.pdf, so the filter must match regardless of
        // case.
        assertEquals(listOf(files[1].path), search.printSearchAdapter.visibleItems.map { it.dataPath })

        tapFirstRow(search)
        waitFor { RecordingPrintManager.adapters.isNotEmpty() }
        assertEquals(listOf("PdfPrintAdapter"), RecordingPrintManager.adapters.map { it.javaClass.simpleName })
    }

    // A row whose file is gone is not printed: the screen says so and the PDF's record is deleted.
    @Test
    fun aRowWhoseFileIsGoneIsDropped() {
        val file = storePdfs("gone.pdf").single()
        RecordingPrintManager.adapters.clear()
        // Built without any intent, unlike the first test, and the stored rows still load.
        val search = Robolectric.buildActivity(PrintSearchActivity::class.java).setup().visible().get()
        waitFor { search.printSearchAdapter.itemCount == 1 }
        // The file is removed only after its row is shown, so what is checked is the state of the
        // file at tap time.
        file.delete()

        tapFirstRow(search)
        val useCases = GlobalContext.get().get<ScannerUseCases>()
        // The message is posted to the main thread before the record is deleted in the background.
        waitFor { ShadowToast.getTextOfLatestToast() != null && runBlocking(Dispatchers.IO) { useCases.getAllPdf().isEmpty() } }
        // Both the record and the print must be gone: the record is deleted and nothing reaches
        // PrintManager.
        assertEquals(emptyList<Any>(), runBlocking(Dispatchers.IO) { useCases.getAllPdf() })
        assertEquals("File deleted or moved", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Any>(), RecordingPrintManager.adapters)
    }
}
