/*
 * Robolectric tests of the print list screen. The PrintManager shadow records every document
 * adapter it is given, so a test can tell whether a tap led to printing and can inspect what was
 * printed. Each test stores one PDF record through the Koin-provided ScannerUseCases, builds
 * PrintMainActivity, and polls the main looper until the adapter shows the row. It then clicks the
 * row and waits for a recorded adapter, or for the password prompt and its toast. The recorded
 * list is static, so tests clear it before acting, and tearDown stops Koin and uproots Timber so
 * the next test's application can start them again.
 */
package com.syneza.cam.scanner.free.activity.print.activity

import android.os.Looper
import java.time.Duration
import android.widget.EditText
import android.widget.TextView
import com.lowagie.text.pdf.PdfReader
import com.syneza.cam.scanner.free.R
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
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
    /**
     * Replaces PrintManager.print. The adapter is appended in call order, and a PrintJob is built
     * by reflection from an empty PrintJobInfo and a null manager, so the caller gets a non-null
     * job without any print service.
     */
    @Implementation
    protected fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob {
        adapters += adapter
        val info = ReflectionHelpers.callConstructor(PrintJobInfo::class.java)
        return ReflectionHelpers.callConstructor(PrintJob::class.java, ClassParameter.from(PrintJobInfo::class.java, info), ClassParameter.from(PrintManager::class.java, null))
    }

    companion object {
        /**
         * Static state outlives a single test in the same JVM, so every test that reads it clears
         * it first.
         */
        val adapters = mutableListOf<PrintDocumentAdapter>()
    }
}

// The print screen lists the PDFs stored in the app's database (its view model from Koin); a tap prints one.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [RecordingPrintManager::class, PageSizePdfRenderer::class, SizedPdfPage::class])
class PrintMainActivityTest {
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * The record is inserted, blocking on IO, before the activity exists, so the screen's first
     * load already sees it. The method then builds and resumes the activity and waits until the
     * list holds at least one row.
     */
    private fun openWith(path: String): PrintMainActivity {
        val useCases = GlobalContext.get().get<ScannerUseCases>()
        runBlocking(Dispatchers.IO) {
            useCases.insertPdfListInDb(listOf(ImageItem(0, "7", path, "report.pdf", "1 KB", null, "Docs", "1", "b", null, 0, 0, 0)))
        }
        val activity = Robolectric.buildActivity(PrintMainActivity::class.java).setup().get()
        waitFor { activity.printMainAdapter.itemCount > 0 }
        return activity
    }

    /**
     * Runs all due main-looper tasks, then sleeps 20 ms so background coroutines can progress,
     * until done is true or 30 s pass. On timeout it returns silently and leaves the following
     * assertion to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun listsTheStoredPdfs() {
        val activity = openWith("/x/report.pdf")

        // Here the path is never written as a file, yet the row still shows, so the list is filled
        // from the stored records alone.
        assertEquals(listOf("/x/report.pdf"), activity.printMainAdapter.currentList.map { it.dataPath })
        assertEquals(View.VISIBLE, (activity.mBinding.printPdfRecycler as RecyclerView).visibility)
    }

    @Test
    fun tappingAPdfPrintsIt() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "report.pdf")
        // Writes a real one-page PDF with OpenPDF so that printing has a file it can open.
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(file)); open(); add(Paragraph("page")); close() }
        RecordingPrintManager.adapters.clear()
        val activity = openWith(file.path)
        val recycler = activity.mBinding.printPdfRecycler as RecyclerView

        (recycler.findViewHolderForAdapterPosition(0) as PdfItemViewHolder).container.performClick()
        // The print call may come after background work, so the test polls instead of asserting
        // right after the click.
        waitFor { RecordingPrintManager.adapters.isNotEmpty() }

        // Only the adapter's class name is checked, not its contents.
        assertEquals(listOf("PdfPrintAdapter"), RecordingPrintManager.adapters.map { it.javaClass.simpleName })
    }

    /** A locked PDF's row asks its password (printJobCoroutine): a wrong one toasts, the right one prints an open copy. */
    @Test
    fun aLockedPdfPrintsAnOpenCopyOnlyWithItsPassword() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "locked.pdf")
        // Encrypts with AES-128, with "s3cret" as the user password and printing allowed, so the
        // file can only be read once opened with that password.
        Document().apply {
            PdfWriter.getInstance(this, FileOutputStream(file))
                .setEncryption("s3cret".toByteArray(), "owner".toByteArray(), PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128)
            open(); add(Paragraph("page")); close()
        }
        val app = RuntimeEnvironment.getApplication()
        // The file check opens (and so finds the password of) only a file under half the free storage: 2 GB free here.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!, 1 shl 20, 1 shl 19, 1 shl 19)
        RecordingPrintManager.adapters.clear()
        val activity = openWith(file.path)
        ((activity.mBinding.printPdfRecycler as RecyclerView).findViewHolderForAdapterPosition(0) as PdfItemViewHolder).container.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the rows take taps again after 300 ms
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.password_et) != null }
        val prompt = ShadowDialog.getLatestDialog()
        assertFalse(prompt.findViewById<View>(R.id.title_text).isShown) // a button that this prompt does not wire

        // A wrong password, confirmed through the secondary button, must give a toast and no
        // recorded print.
        prompt.findViewById<EditText>(R.id.password_et).setText("wrong")
        prompt.findViewById<View>(R.id.secondary_text).performClick()
        waitFor { ShadowToast.getLatestToast() != null }
        // The toast uses a custom view, so its text is read from its toast_text field and compared
        // with the string resource the screen uses.
        assertEquals(activity.getString(2131952337), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        assertEquals(emptyList<PrintDocumentAdapter>(), RecordingPrintManager.adapters)

        prompt.findViewById<EditText>(R.id.password_et).setText("s3cret")
        prompt.findViewById<View>(R.id.secondary_text).performClick()
        waitFor { RecordingPrintManager.adapters.isNotEmpty() }
        // getFile is called by reflection on the adapter's run-time class; it returns the file
        // that was handed to printing.
        val printed = RecordingPrintManager.adapters.single().let { it.javaClass.getMethod("getFile").invoke(it) as File }
        // The printed file must have the one page and no encryption, so what was printed is an
        // opened copy and not the locked original.
        PdfReader(printed.path).use { assertEquals(1, it.numberOfPages); assertFalse(it.isEncrypted) }
    }
}
