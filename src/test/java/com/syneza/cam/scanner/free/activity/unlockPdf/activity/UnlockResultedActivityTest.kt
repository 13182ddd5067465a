/*
 * Drives the unlock result screen under Robolectric with a real password-locked PDF. A helper
 * writes a two-page PDF and encrypts it. Another saves a matching PDF record through the
 * Koin-provided repository, launches the screen with that record and a password, and pumps the
 * main looper until a toast appears. The tests then check the toast text, whether the screen
 * finishes, the copy written under filesDir, the database records and the result buttons. Koin's
 * global context is stopped after each test, so no context carries over into the next one.
 */
package com.syneza.cam.scanner.free.activity.unlockPdf.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import app.coroutine.util.DocumentPageRepository
import app.document.usecase.FileItemUseCases
import app.model.ImageItem
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertNull
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import app.pdf3.PdfPasswordEncryptor
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import com.tom_roush.pdfbox.pdmodel.PDDocument
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** The unlock result screen, handed a locked PDF and its password, writes a copy that opens without one and takes the PDF's record. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class UnlockResultedActivityTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    /**
     * Writes plain.pdf with OpenPDF, then encrypts it into report.pdf in the cache dir. The name
     * report.pdf matters: the expected copy path ends in it, and the screen's title is "report".
     */
    private fun lockedPdf(password: String): File {
        val plain = File(context.cacheDir, "plain.pdf")
        val doc = Document()
        // The writer must be bound to the document before open(), or nothing is written to the
        // file.
        PdfWriter.getInstance(doc, FileOutputStream(plain))
        doc.open()
        // The first test expects exactly two pages in the unlocked copy, so each round adds one
        // page's text.
        repeat(2) { doc.newPage(); doc.add(Paragraph("page ${it + 1}")) }
        doc.close()
        val locked = File(context.cacheDir, "report.pdf")
        // The encryptor runs with the runBlocking scope. Setup stops here unless it reports true.
        assertTrue(runBlocking { PdfPasswordEncryptor(locked, plain, password).invoke(this) })
        return locked
    }

    /**
     * Runs the block on Dispatchers.IO and blocks until it returns, which keeps repository and DAO
     * calls off the test's main thread.
     */
    private fun <T> io(block: () -> T) = runBlocking(Dispatchers.IO) { block() }

    /** The locked PDF as the unlock list hands it: a PDF record, password-protected. */
    private fun unlock(file: File, password: String): UnlockResultedActivity {
        // The itemId of 0 is replaced on the next line by the id that the insert gives back.
        val item = ImageItem(0, "1", file.path, file.name, "1 KB", null, null, null, null, 0, 1)
        // The use case's result is taken as the new row id and narrowed to Int. The cast throws if
        // the result is anything but a Long.
        item.itemId = (io { FileItemUseCases(GlobalContext.get().get<DocumentPageRepository>())(item) } as Long).toInt()
        val intent = Intent(context, UnlockResultedActivity::class.java)
            .putExtra("pdfModel", item).putExtra("password", password)
        // The first test calls this helper twice, so the reset keeps the wait below from stopping
        // early on the previous run's toast.
        ShadowToast.reset()
        val activity = Robolectric.buildActivity(UnlockResultedActivity::class.java, intent).setup().get()
        // Waits at most 100 rounds of 50 ms, about 5 s. If no toast comes, it returns anyway and
        // the caller's toast assertion fails.
        for (i in 0 until 100) {
            if (ShadowToast.getLatestToast() != null) break
            Thread.sleep(50)
            // Runs main-thread work posted by the background unlock, such as showing the toast.
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    /** The app's toasts carry their text in a custom view. */
    private fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    @Test
    fun theRightPasswordGivesACopyWithoutOneAndAWrongOneIsRefused() {
        val locked = lockedPdf("s3cret")
        // Expected copy location: filesDir/Encrypted_Files/<hex of the locked path's
        // hashCode>/report.pdf. A negative hash prints as eight hex digits; for example, -1 gives
        // "ffffffff".
        val copy = File(context.filesDir, "Encrypted_Files/${Integer.toHexString(locked.absolutePath.hashCode())}/report.pdf")

        // The wrong password comes first, so the check below shows that a failed attempt writes no
        // copy and leaves the locked file ready for the right one.
        val refused = unlock(locked, "wrong")
        assertEquals(context.getString(R.string.unlock_failed_please_try_again), toastText())
        assertTrue(refused.isFinishing)
        assertFalse(copy.exists())

        val done = unlock(locked, "s3cret")
        assertEquals(context.getString(R.string.unlocked_successfully_and_saved_in_my_creations), toastText())
        // On success the screen stays open, unlike the refusal above.
        assertFalse(done.isFinishing)
        // The copy takes the locked PDF's place among the PDF records, and the screen names it.
        val dao = GlobalContext.get().get<ScannerDatabase>().folderDao()
        // The original record's id no longer finds a row, so the locked PDF's record is gone.
        assertNull(io { dao.getPdfById(done.pdfModel!!.itemId.toString()) })
        // The new record belongs to the screen's pdfItem; the !! fails the test if it was not
        // saved.
        val record = io { dao.getPdfById(done.pdfItem!!.itemId.toString()) }!!
        assertEquals(copy.path, record.dataPath)
        assertEquals(0, record.passwordProtected)
        // The title is the file name without its .pdf extension.
        assertEquals("report", done.mBinding.unlockTitle.text.toString())
        assertFalse(done.progressDialog!!.isShowing)
        // PDFBox opens the copy with no password; use closes it after the checks.
        PDDocument.load(copy).use {
            assertFalse(it.isEncrypted)
            assertEquals(2, it.numberOfPages)
        }
    }

    /** After the unlock, Home opens Home; the leave button asks first: cancel stays, leave opens Home and closes. */
    @Test
    fun theResultButtonsLeaveForHome() {
        val done = unlock(lockedPdf("s3cret"), "s3cret")
        // The activity's shadow records each activity it starts, read one at a time through
        // nextStartedActivity.
        val started = shadowOf(done)

        done.mBinding.secondaryButton.performClick()
        // The Home button starts Home without a confirmation.
        assertEquals(HomeActivity::class.java.name, started.nextStartedActivity.component?.className)

        done.mBinding.primaryButton.performClick()
        // The leave button's confirmation is the latest AlertDialog; its message is checked before
        // either button is tried.
        var popup = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(context.getString(R.string.exit_screen_on_leave_text), shadowOf(popup).message)
        popup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancel starts nothing: the shadow's queue of started activities is empty.
        assertEquals(null, started.nextStartedActivity)
        assertFalse(done.isFinishing)

        done.mBinding.primaryButton.performClick()
        popup = ShadowAlertDialog.getLatestAlertDialog()
        // The same dialog again, answered with leave this time.
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HomeActivity::class.java.name, started.nextStartedActivity.component?.className)
        // Leaving both starts Home and finishes the result screen.
        assertTrue(done.isFinishing)
    }
}
