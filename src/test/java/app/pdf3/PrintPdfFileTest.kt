/*
 * Drives printPdfFile under Robolectric and watches what reaches the print service through the
 * RecordingPrintManager shadow, which collects the adapters it is handed. The result arrives after
 * printPdfFile returns, so each test pumps the main looper in a bounded loop of up to 200 short
 * sleeps until a toast or an adapter shows up. The protected-file cases run EncryptPdfTask
 * directly, the step that makes an open copy. They then count that copy's pages to tell which
 * source it came from.
 */
package app.pdf3

import android.app.Dialog
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import app.task.AppDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PageSizePdfRenderer
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.SizedPdfPage
import com.syneza.cam.scanner.free.activity.print.activity.RecordingPrintManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** Print (viewer, results, share): a file that is no PDF never reaches the print service; the user is told. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrintPdfFileTest {
    @Test
    fun aMalformedPdfIsNotPrintedAndTheUserIsTold() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val file = File(activity.filesDir, "scan.pdf").apply { writeText("not a pdf") }

        printPdfFile(activity, file)

        // Each round idles the main looper and sleeps 10 ms, and the loop stops as soon as a toast
        // exists. With none after 200 rounds, the read below has no toast to open.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.getLatestToast() != null) break
            Thread.sleep(10)
        }
        // The toast carries a custom view, so its text is read from the toast_text view inside it.
        val text = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text
        assertEquals(activity.getString(R.string.printing_failed_try_again), text.toString())
    }

    /** A valid PDF reaches the print service; its adapter lays it out under the file's name and writes the whole file. */
    @Test
    @Config(shadows = [RecordingPrintManager::class, PageSizePdfRenderer::class, SizedPdfPage::class])
    fun aValidPdfIsHandedToThePrintServiceAndWrittenWhole() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val file = File(activity.filesDir, "scan.pdf")
        // Writes a real one-page PDF with the lowagie Document and PdfWriter, so the file is well
        // formed, unlike the one in the malformed case.
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(file)); open(); add(Paragraph("scan")); close() }
        // adapters is shared across tests, so it is emptied first and single() below sees only
        // this run's adapter.
        RecordingPrintManager.adapters.clear()

        printPdfFile(activity, file)

        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (RecordingPrintManager.adapters.isNotEmpty()) break
            Thread.sleep(10)
        }
        // single() fails the test if printPdfFile handed over no adapter or more than one.
        val adapter = RecordingPrintManager.adapters.single()
        var laidOut = ""
        // Layout with no old attributes reports the document name, which must be the source file's
        // name.
        adapter.onLayout(null, PrintAttributes.Builder().build(), CancellationSignal(),
            object : PrintDocumentAdapter.LayoutResultCallback() {
                override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) { laidOut = info.name }
            }, Bundle())
        assertEquals("scan.pdf", laidOut)
        val printed = File(activity.cacheDir, "printed.pdf")
        var written = false
        // The descriptor is opened to create and write the target file, and use closes it after
        // onWrite returns, before the byte comparison reads the file.
        ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY).use {
            adapter.onWrite(arrayOf(PageRange.ALL_PAGES), it, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
                override fun onWriteFinished(pages: Array<out PageRange>) { written = true }
            })
        }
        assertTrue(written)
        // The printed bytes equal the source bytes, so the adapter writes the source file
        // unchanged.
        assertTrue(file.readBytes().contentEquals(printed.readBytes()))
    }

    /** Writes an [n]-page protected PDF at [file], runs the print step's copy and gives the copy's page count. */
    private fun printedPages(activity: ComponentActivity, file: File, n: Int): Int {
        Document().apply {
            // User password pw, owner password owner, printing allowed, 128-bit standard
            // encryption; EncryptPdfTask is given pw to open it.
            PdfWriter.getInstance(this, FileOutputStream(file)).setEncryption("pw".toByteArray(), "owner".toByteArray(), PdfWriter.ALLOW_PRINTING, PdfWriter.STANDARD_ENCRYPTION_128)
            open(); repeat(n) { newPage(); add(Paragraph("page ${it + 1}")) }; close()
        }
        // EncryptPdfTask fills this slot with the copy, which is read back below as a File.
        val copy = Ref.ObjectRef<Any?>()
        val progress = AppDialog(activity, R.style.DialogStyle)
        val loading = Ref.ObjectRef<Dialog?>().apply { element = Dialog(activity) }
        // The task runs on the IO dispatcher while this thread keeps pumping the main looper, so
        // work the task queues there can run and the job can finish.
        val job = CoroutineScope(Dispatchers.IO).launch { EncryptPdfTask(activity, file.path, copy, "pw", progress, loading, activity).encrypt() }
        while (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // The copy is read with no password, and its page count tells which source file it was
        // made from.
        return PdfReader((copy.element as File).path).numberOfPages
    }

    /** Printing two protected PDFs of the same name from two folders prints each one from its own open copy. */
    @Test
    @Config(shadows = [RecordingPrintManager::class, PageSizePdfRenderer::class, SizedPdfPage::class])
    fun protectedPdfsOfTheSameNameArePrintedEachFromItsOwnCopy() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        // Folder n holds a secret.pdf of n pages. Getting 1 and then 2 shows that the second print
        // did not reuse the first folder's copy.
        val pages = (1..2).map { n ->
            val file = File(File(activity.filesDir, "folder$n").apply { mkdirs() }, "secret.pdf")
            printedPages(activity, file, n)
        }
        assertEquals(listOf(1, 2), pages)
    }

    /** A protected PDF written again at its path is printed from a new open copy, not from the earlier one. */
    @Test
    fun aProtectedPdfWrittenAgainIsPrintedFromANewCopy() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val file = File(activity.filesDir, "secret.pdf")
        // Both rounds write secret.pdf at one path, with n pages in round n. Getting 1 and then 2
        // means the rewritten file got its own copy.
        val pages = (1..2).map { n ->
            // The second version is written a second after the first copy (past the file clock's step).
            if (n > 1) Thread.sleep(1100)
            printedPages(activity, file, n)
        }
        assertEquals(listOf(1, 2), pages)
    }
}
