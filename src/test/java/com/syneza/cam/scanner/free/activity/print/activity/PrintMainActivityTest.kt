package com.syneza.cam.scanner.free.activity.print.activity

import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintJobInfo
import android.print.PrintManager
import app.pdf.list2.PdfItemViewHolder
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PageSizePdfRenderer
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.SizedPdfPage
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.io.FileOutputStream
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.document.usecase.ScannerUseCases
import app.model.ImageItem
import com.syneza.cam.scanner.free.MyApplication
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber

/** Test shadow: Robolectric has no print service, so the jobs handed to PrintManager are recorded here. */
@Implements(PrintManager::class)
class RecordingPrintManager {
    @Implementation
    protected fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob {
        adapters += adapter
        val info = ReflectionHelpers.callConstructor(PrintJobInfo::class.java)
        return ReflectionHelpers.callConstructor(PrintJob::class.java, ClassParameter.from(PrintJobInfo::class.java, info), ClassParameter.from(PrintManager::class.java, null))
    }

    companion object {
        val adapters = mutableListOf<PrintDocumentAdapter>()
    }
}

// J32: the print screen lists the PDFs stored in the app's database (its view model from Koin); a tap prints one.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [RecordingPrintManager::class, PageSizePdfRenderer::class, SizedPdfPage::class])
class PrintMainActivityTest {
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    private fun openWith(path: String): PrintMainActivity {
        val useCases = GlobalContext.get().get<ScannerUseCases>()
        runBlocking(Dispatchers.IO) {
            useCases.insertPdfListInDb(listOf(ImageItem(0, "7", path, "report.pdf", "1 KB", null, "Docs", "1", "b", null, 0, 0, 0)))
        }
        val activity = Robolectric.buildActivity(PrintMainActivity::class.java).setup().get()
        waitFor { activity.printMainAdapter.itemCount > 0 }
        return activity
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun listsTheStoredPdfs() {
        val activity = openWith("/x/report.pdf")

        assertEquals(listOf("/x/report.pdf"), activity.printMainAdapter.currentList.map { it.dataPath })
        assertEquals(View.VISIBLE, (activity.mBinding.printPdfRecycler as RecyclerView).visibility)
    }

    @Test
    fun tappingAPdfPrintsIt() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "report.pdf")
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(file)); open(); add(Paragraph("page")); close() }
        RecordingPrintManager.adapters.clear()
        val activity = openWith(file.path)
        val recycler = activity.mBinding.printPdfRecycler as RecyclerView

        (recycler.findViewHolderForAdapterPosition(0) as PdfItemViewHolder).container.performClick()
        waitFor { RecordingPrintManager.adapters.isNotEmpty() }

        assertEquals(listOf("PdfPrintAdapter"), RecordingPrintManager.adapters.map { it.javaClass.simpleName })
    }
}
