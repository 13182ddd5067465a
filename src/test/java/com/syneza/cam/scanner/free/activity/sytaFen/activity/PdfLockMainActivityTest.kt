/*
 * One Robolectric test of PdfLockMainActivity, the list of PDFs to lock. It stores two PDF records
 * through ScannerUseCases; they differ in path, name and one numeric flag, and the list is
 * expected to show only the first. It grants all-files access and lays the list out by hand so a
 * row can be tapped. The row's popup is then used twice: with an empty password it shows a toast
 * and starts nothing, and with a typed password it starts the lock result screen with the PDF and
 * password and finishes.
 */
package com.syneza.cam.scanner.free.activity.sytaFen.activity

import android.app.AppOpsManager
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.document.usecase.ScannerUseCases
import app.model.ImageItem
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
import java.time.Duration

/** The lock list shows the unprotected PDFs; a row's popup hands the PDF and a typed password to the result screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PdfLockMainActivityTest {
    /**
     * The Robolectric application, used for the cache dir, the app-op grant and the Koin lookups.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Stops Koin and removes Timber trees so the next test starts clean.
     */
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * Polls the condition for up to 15 s, idling the main looper between checks; on timeout it
     * returns and the assertion that follows fails.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aPdfRowHandsItAndTheTypedPasswordToTheResultScreen() {
        // A real one-page PDF, so the row that is handed on points at a readable file.
        val plain = File(context.cacheDir, "report.pdf")
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(plain)); open(); add(Paragraph("page")); close() }
        val useCases = GlobalContext.get().get<ScannerUseCases>()
        // The insert runs on Dispatchers.IO, off the test thread that Robolectric treats as the
        // main thread, and runBlocking waits for it.
        runBlocking(Dispatchers.IO) {
            useCases.insertPdfListInDb(listOf(
                ImageItem(0, "7", plain.path, "report.pdf", "1 KB", null, "Docs", "1", "b", null, 0, 0, 0),
                ImageItem(0, "8", "/x/locked.pdf", "locked.pdf", "1 KB", null, "Docs", "2", "b", null, 0, 1, 0)
            ))
        }
        // Gives Robolectric an external storage directory for the screen's storage lookups.
        ShadowEnvironment.addExternalDir("sdcard")
        val uid = context.applicationInfo.uid
        // Sets the all-files-access app op to allowed for this app's uid and package before the
        // screen checks it.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, context.packageName, AppOpsManager.MODE_ALLOWED
        )
        // visible() attaches the window so the list's rows can be laid out and clicked.
        val activity = Robolectric.buildActivity(PdfLockMainActivity::class.java).setup().visible().get()
        waitFor { activity.mSytaFenAdapter.itemCount > 0 }
        // Only the unprotected PDF's path is listed.
        assertEquals(listOf(plain.path), activity.mSytaFenAdapter.currentList.map { it.dataPath })

        val list = activity.mBinding.listView as RecyclerView
        // Measured and laid out by hand so the RecyclerView has a bound first child to click.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).findViewById<android.view.View>(R.id.row).performClick()
        // The row's tap shows a popup with the password field and a text view that acts as the OK
        // button.
        val popup = ShadowDialog.getLatestDialog()
        val password = popup.findViewById<TextView>(R.id.password_et)
        val ok = popup.findViewById<TextView>(R.id.subtitle_text)

        // Resets the recorded toasts so the wait below sees only one raised by this tap.
        ShadowToast.reset()
        // OK with an empty password raises a toast and starts nothing.
        ok.performClick()
        waitFor { ShadowToast.getLatestToast() != null }
        assertNull(shadowOf(activity).nextStartedActivity)

        password.text = "s3cret"
        // 350 ms of clock time pass before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        ok.performClick()
        waitFor { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        // The expected class name is built from this activity's package.
        assertEquals(PdfLockMainActivity::class.java.`package`!!.name + ".PdfLockedResultedActivity", next.component?.className)
        assertEquals("s3cret", next.getStringExtra("password"))
        // The PDF goes along as a Parcelable ImageItem under "pdfModel".
        assertEquals(plain.path, next.getParcelableExtra<ImageItem>("pdfModel")?.dataPath)
        assertTrue(activity.isFinishing)
    }
}
