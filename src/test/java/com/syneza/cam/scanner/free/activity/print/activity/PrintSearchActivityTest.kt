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
import timber.log.Timber
import watermark.ui.AppBindings
import java.io.File
import java.io.FileOutputStream

// J32's search: the print list's search icon opens it, typing filters the stored PDFs, a row prints.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [RecordingPrintManager::class, PageSizePdfRenderer::class, SizedPdfPage::class])
class PrintSearchActivityTest {
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun searchFiltersAndARowPrints() {
        val app = RuntimeEnvironment.getApplication()
        // The search's view model takes the remote-config use cases, which need a Firebase app.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        val dir = app.filesDir
        val files = listOf("report.pdf", "invoice.pdf").map { name ->
            File(dir, name).also { Document().apply { PdfWriter.getInstance(this, FileOutputStream(it)); open(); add(Paragraph("page")); close() } }
        }
        runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<ScannerUseCases>().insertPdfListInDb(files.mapIndexed { i, f ->
                ImageItem(0, "${7 + i}", f.path, f.name, "1 KB", null, "Docs", "${i + 1}", "b", null, 0, 0, 0)
            })
        }
        RecordingPrintManager.adapters.clear()
        val main = Robolectric.buildActivity(PrintMainActivity::class.java).setup().get()
        ((main.mBinding.toolbar as ToolbarBinding2).more as ImageView).performClick()
        val intent = shadowOf(main).nextStartedActivity

        val search = Robolectric.buildActivity(PrintSearchActivity::class.java, intent).setup().visible().get()
        waitFor { search.printSearchAdapter.itemCount == 2 }
        ((search.mBinding.quinary as AppBindings).quaternary as EditText).setText("INV")
        waitFor { search.printSearchAdapter.itemCount == 1 }
        assertEquals(listOf(files[1].path), search.printSearchAdapter.visibleItems.map { it.dataPath })

        val list = search.mBinding.quaternary as RecyclerView
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        (list.findViewHolderForAdapterPosition(0) as PdfCardViewHolder).container.performClick()
        waitFor { RecordingPrintManager.adapters.isNotEmpty() }
        assertEquals(listOf("PdfPrintAdapter"), RecordingPrintManager.adapters.map { it.javaClass.simpleName })
    }
}
