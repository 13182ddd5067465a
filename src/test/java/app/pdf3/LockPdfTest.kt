/*
 * Checks PdfPasswordEncryptor, DecryptPdfToTempFile and the merge screen's UnlockFilesCoroutine
 * together. The pdf helper builds an n-page source with OpenPDF, always as in.pdf in the temporary
 * folder. The encryptor writes a password-protected copy of it, which pdfbox then opens with or
 * without the password. The decrypt and merge tests show several outcomes: an unlocked copy keeps
 * the locked file's name, a wrong password or an unusable input gives nothing, and files of one
 * name in two folders, or a file locked again at its path, each get a copy of their own content.
 */
package app.pdf3

import android.app.Application
import android.app.Dialog
import android.os.Looper
import app.merge.callbacks.PdfListCallback
import app.model.ImageItem
import app.norralix.FileVerifiedModel
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream

// The lock engine writes a copy that pdfbox opens only with the password; the unlock engine undoes it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LockPdfTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * TemporaryFolder.newFile throws if the file exists, so a second call needs in.pdf deleted
     * first.
     */
    private fun pdf(pages: Int): File = tmp.newFile("in.pdf").also { f ->
        val doc = Document()
        PdfWriter.getInstance(doc, FileOutputStream(f))
        doc.open()
        // Each round adds one page, so pdf(3) yields the 3 pages asserted later.
        repeat(pages) { doc.newPage(); doc.add(Paragraph("page ${it + 1}")) }
        doc.close()
    }

    @Test
    fun lockedCopyNeedsThePassword() {
        val source = pdf(3)
        val target = File(tmp.root, "locked.pdf")

        // The encryptor is invoked with the calling coroutine scope; true means the locked copy
        // was written.
        assertTrue(runBlocking { PdfPasswordEncryptor(target, source, "s3cret").invoke(this) })

        var refused = false
        // Only InvalidPasswordException counts as the refusal; any other exception fails the test.
        try { PDDocument.load(target).close() } catch (e: InvalidPasswordException) { refused = true }
        assertTrue(refused)
        PDDocument.load(target, "s3cret").use {
            assertTrue(it.isEncrypted)
            assertEquals(3, it.numberOfPages)
        }
    }

    @Test
    fun unreadableSourceLeavesNoOutput() {
        // Text that is not a PDF makes the encryptor fail.
        val source = tmp.newFile("broken.pdf").also { it.writeText("not a pdf") }
        val target = File(tmp.root, "locked.pdf")

        assertFalse(runBlocking { PdfPasswordEncryptor(target, source, "x").invoke(this) })
        // A failed lock must leave no partial file at the target.
        assertFalse(target.exists())
    }

    @Test
    fun unlockedCopyOpensWithoutThePasswordAndAWrongPasswordGivesNothing() {
        val context = RuntimeEnvironment.getApplication()
        val locked = File(tmp.root, "report.pdf")
        assertTrue(runBlocking { PdfPasswordEncryptor(locked, pdf(2), "s3cret").invoke(this) })

        assertNull(runBlocking { DecryptPdfToTempFile(context, locked.path, "wrong").decrypt() })
        val unlocked = runBlocking { DecryptPdfToTempFile(context, locked.path, "s3cret").decrypt() }!!

        // The unlocked copy keeps the locked file's name, "report.pdf".
        assertEquals("report.pdf", unlocked.name)
        PDDocument.load(unlocked).use {
            assertFalse(it.isEncrypted)
            assertEquals(2, it.numberOfPages)
        }
    }

    @Test
    fun aCopyThatFailedIsNotHandedOutLater() {
        val context = RuntimeEnvironment.getApplication()
        // A PDF with no pages, saved by pdfbox. decrypt returns null for it, and the second call
        // checks that the failed attempt left nothing for a repeat to return.
        val empty = File(tmp.root, "empty.pdf").also { f -> PDDocument().use { it.save(f) } }

        assertNull(runBlocking { DecryptPdfToTempFile(context, empty.path, "").decrypt() })
        assertNull(runBlocking { DecryptPdfToTempFile(context, empty.path, "").decrypt() })
    }

    @Test
    fun lockedPdfsOfTheSameNameInTwoFoldersGetTheirOwnCopies() {
        val context = RuntimeEnvironment.getApplication()
        val first = File(tmp.newFolder("one"), "report.pdf")
        val second = File(tmp.newFolder("two"), "report.pdf")
        assertTrue(runBlocking { PdfPasswordEncryptor(first, pdf(1), "s3cret").invoke(this) })
        // The first file was written, and in.pdf must go so that pdf(3) can create it again.
        tmp.root.resolve("in.pdf").delete()
        assertTrue(runBlocking { PdfPasswordEncryptor(second, pdf(3), "s3cret").invoke(this) })

        // This unlock already leaves a one-page report.pdf copy. The next one must still give the
        // second folder's three pages.
        runBlocking { DecryptPdfToTempFile(context, first.path, "s3cret").decrypt() }!!
        val unlocked = runBlocking { DecryptPdfToTempFile(context, second.path, "s3cret").decrypt() }!!

        assertEquals("report.pdf", unlocked.name)
        PDDocument.load(unlocked).use { assertEquals(3, it.numberOfPages) }
    }

    /** Locks a [pages]-page PDF into [target] in place, a second after whatever was there (past the file clock's step). */
    private fun relock(target: File, pages: Int) {
        Thread.sleep(1100)
        tmp.root.resolve("in.pdf").delete()
        assertTrue(runBlocking { PdfPasswordEncryptor(target, pdf(pages), "s3cret").invoke(this) })
    }

    @Test
    fun aLockedPdfWrittenAgainAtItsPathGetsANewUnlockedCopy() {
        val context = RuntimeEnvironment.getApplication()
        val locked = File(tmp.root, "report.pdf")
        assertTrue(runBlocking { PdfPasswordEncryptor(locked, pdf(1), "s3cret").invoke(this) })
        // This unlock leaves a one-page copy that must not be handed out again once the file is
        // relocked with three pages.
        runBlocking { DecryptPdfToTempFile(context, locked.path, "s3cret").decrypt() }!!
        relock(locked, 3)

        val unlocked = runBlocking { DecryptPdfToTempFile(context, locked.path, "s3cret").decrypt() }!!

        PDDocument.load(unlocked).use { assertEquals(3, it.numberOfPages) }
    }

    /** Runs the merge screen's unlock of [files] and gives the screen, once the run has ended. */
    private fun unlockForMerge(files: List<FileVerifiedModel>, items: ArrayList<ImageItem>): CreatedPdfsActivity {
        // Built without lifecycle calls; isFinishing is read afterwards to tell whether the
        // unlocked files were handed on.
        val screen = Robolectric.buildActivity(CreatedPdfsActivity::class.java).get()
        val job = CoroutineScope(Dispatchers.IO).launch {
            // Runs on the IO dispatcher with an empty string, a fresh dialog reference and a
            // PdfListCallback of kind 1 over the screen.
            UnlockFilesCoroutine(screen, ArrayList(files), "", items, Ref.ObjectRef<Dialog?>(), PdfListCallback(screen, 1))(this)
        }
        // Runs the main-looper work the coroutine posts while it is active, every 20 ms. One more
        // idle then drains whatever it posted last.
        while (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /**
     * Only the path, name and uid vary. protectedPath is read back from these items after a merge
     * unlock.
     */
    private fun item(file: File, uid: String) = ImageItem(0, uid, file.path, file.name, "1 KB", null, null, null, null, 0, 1)

    @Test
    fun aWrongPasswordInTheMergeUnlockDoesNotHandTheFilesOn() {
        val locked = File(tmp.root, "report.pdf")
        assertTrue(runBlocking { PdfPasswordEncryptor(locked, pdf(2), "s3cret").invoke(this) })

        val screen = unlockForMerge(listOf(FileVerifiedModel(locked.path, "wrong", "1")), arrayListOf(item(locked, "1")))

        // A screen that is not finishing means the files were not handed on.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun theMergeUnlockGivesLockedPdfsOfTheSameNameTheirOwnCopies() {
        val first = File(tmp.newFolder("one"), "report.pdf")
        val second = File(tmp.newFolder("two"), "report.pdf")
        assertTrue(runBlocking { PdfPasswordEncryptor(first, pdf(1), "s3cret").invoke(this) })
        tmp.root.resolve("in.pdf").delete()
        assertTrue(runBlocking { PdfPasswordEncryptor(second, pdf(3), "s3cret").invoke(this) })
        val items = arrayListOf(item(first, "1"), item(second, "2"))

        val screen = unlockForMerge(listOf(FileVerifiedModel(first.path, "s3cret", "1"), FileVerifiedModel(second.path, "s3cret", "2")), items)

        // The screen finishes once both files are unlocked and handed on.
        assertTrue(screen.isFinishing)
        // Each item's protectedPath must point to its own copy, told apart by the page counts 1
        // and 3.
        PDDocument.load(File(items[0].protectedPath!!)).use { assertEquals(1, it.numberOfPages) }
        PDDocument.load(File(items[1].protectedPath!!)).use { assertEquals(3, it.numberOfPages) }
    }

    @Test
    fun theMergeUnlockCopiesALockedPdfWrittenAgainAtItsPathAnew() {
        val locked = File(tmp.root, "report.pdf")
        assertTrue(runBlocking { PdfPasswordEncryptor(locked, pdf(1), "s3cret").invoke(this) })
        // This first run leaves a one-page unlocked copy for the same path.
        unlockForMerge(listOf(FileVerifiedModel(locked.path, "s3cret", "1")), arrayListOf(item(locked, "1")))
        relock(locked, 3)
        val items = arrayListOf(item(locked, "1"))

        // A fresh item list, so protectedPath below can only come from this second run.
        unlockForMerge(listOf(FileVerifiedModel(locked.path, "s3cret", "1")), items)

        PDDocument.load(File(items[0].protectedPath!!)).use { assertEquals(3, it.numberOfPages) }
    }
}
