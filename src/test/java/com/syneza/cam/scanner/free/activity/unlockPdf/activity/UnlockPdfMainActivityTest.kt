/*
 * Builds a one-page PDF with OpenPDF, writes a password-locked copy of it, stores both files as
 * rows through the Koin-provided ScannerUseCases, and then drives UnlockPdfMainActivity under
 * Robolectric. The test checks that only the locked file is listed. It opens that row's password
 * dialog and shows that a wrong password gives a toast and starts nothing. The right password then
 * starts UnlockResultedActivity with that password and finishes the list. waitFor pumps the main
 * looper between steps so that background loading, toasts and navigation can settle before each
 * assertion.
 */
package com.syneza.cam.scanner.free.activity.unlockPdf.activity

import android.app.AppOpsManager
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.document.usecase.ScannerUseCases
import app.model.ImageItem
import app.pdf3.PdfPasswordEncryptor
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/** The unlock list shows the locked PDFs; a row's password popup hands a right password to the result screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class UnlockPdfMainActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Clears the global Koin context and the Timber trees so the next test's application
        // starts without them.
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * Polls done until it is true or 15 s pass. Each round runs queued main-looper work and then
     * sleeps 20 ms so off-main threads can progress. A timeout returns quietly, so the assertion
     * that follows reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aLockedPdfOpensThePopupAndOnlyItsPasswordGoesOn() {
        val plain = File(context.cacheDir, "plain.pdf")
        // close() finishes the PDF, so plain is complete before the encryptor reads it.
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(plain)); open(); add(Paragraph("page")); close() }
        val locked = File(context.cacheDir, "report.pdf")
        // Writes locked from plain under the password "s3cret"; the test stops here unless the
        // encryptor reports true.
        assertTrue(runBlocking { PdfPasswordEncryptor(locked, plain, "s3cret").invoke(this) })
        val useCases = GlobalContext.get().get<ScannerUseCases>()
        // The insert runs on Dispatchers.IO and blocks until it is done, so the rows exist before
        // the activity queries them.
        runBlocking(Dispatchers.IO) {
            useCases.insertPdfListInDb(listOf(
                ImageItem(0, "7", locked.path, "report.pdf", "1 KB", null, "Docs", "1", "b", null, 0, 1, 0),
                ImageItem(0, "8", plain.path, "plain.pdf", "1 KB", null, "Docs", "2", "b", null, 0, 0, 0)
            ))
        }
        // Registers an external storage directory before the storage stats and the activity look
        // one up.
        ShadowEnvironment.addExternalDir("sdcard")
        // The password check opens only a file under half the free external storage.
        org.robolectric.shadows.ShadowStatFs.registerStats(context.getExternalFilesDir(null)!!.path, 100_000, 100_000, 100_000)
        val uid = context.applicationInfo.uid
        // Sets the all-files-access app op to allowed for this app's uid and package, so a check
        // of that op sees it granted.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, context.packageName, AppOpsManager.MODE_ALLOWED
        )
        // setup() drives the activity to resumed, and visible() attaches its window so that clicks
        // and dialogs behave as on screen.
        val controller = Robolectric.buildActivity(UnlockPdfMainActivity::class.java).setup().visible()
        val activity = controller.get()
        waitFor { activity.mUnlockPdfAdapter.itemCount > 0 }
        // Both rows were inserted, yet only the locked file's path is expected in the list.
        assertEquals(listOf(locked.path), activity.mUnlockPdfAdapter.currentList.map { it.dataPath })

        val list = activity.mBinding.listView as RecyclerView
        // Without a measure and layout pass the RecyclerView has no children, and getChildAt(0)
        // would be null; a plain 1080 is read as an unspecified-mode measure spec of size 1080.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).findViewById<android.view.View>(R.id.rowCalendar).performClick()
        val popup = ShadowDialog.getLatestDialog()
        val password = popup.findViewById<TextView>(R.id.password_et)
        val ok = popup.findViewById<TextView>(R.id.secondary_text)

        // Clears earlier toasts so the wait below only sees one raised by this tap.
        ShadowToast.reset()
        password.text = "wrong"
        ok.performClick()
        waitFor { ShadowToast.getLatestToast() != null }
        // A wrong password must not start any activity.
        assertNull(shadowOf(activity).nextStartedActivity)
        // The OK's tap guard opens again 300 ms after a tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))

        password.text = "s3cret"
        ok.performClick()
        // The activity finishes once it hands off to the result screen.
        waitFor { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(UnlockResultedActivity::class.java.name, next.component?.className)
        // The result screen receives the typed password in the "password" extra.
        assertEquals("s3cret", next.getStringExtra("password"))
        assertTrue(activity.isFinishing)
    }
}
