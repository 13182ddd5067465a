/*
 * Robolectric tests start UriReaderActivity with one file URI, a "from" tag and a move action,
 * then check which screen it starts next and with what extras. Each test builds its input with
 * pdf(), a blank one-page PDF written by pdfbox into the cache directory. The locked cases first
 * encrypt that PDF with PdfPasswordEncryptor and register free storage for the external files
 * directory. They then type the password into the reader's latest dialog and tap a button. read()
 * and idle() advance the main looper with short real sleeps so the reader's background work can
 * post its results back before the assertions.
 */
package com.syneza.cam.scanner.free.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.model.ImageItem
import app.pdf3.PdfPasswordEncryptor
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A picked PDF with the view action is copied, checked and opened in the in-app viewer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class UriReaderActivityTest {
    /**
     * Koin keeps its context in a global that outlives each Robolectric application, so it is
     * stopped after every test.
     */
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * PDFBoxResourceLoader.init must run before pdfbox saves on Android. Each call overwrites the
     * file of that name with a fresh single blank page.
     */
    private fun pdf(name: String): File {
        PDFBoxResourceLoader.init(app)
        return File(app.cacheDir, name).also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } }
    }

    /**
     * The reader gets a list holding a single file URI. The action defaults to viewing, and the
     * lock and unlock tests pass their own action.
     */
    private fun read(pdf: File, action: String = "action_view_pdf") = Robolectric.buildActivity(
        UriReaderActivity::class.java,
        // What AppUtils.startUriReader hands the reader.
        Intent(app, UriReaderActivity::class.java)
            .putExtra("key_move_action", action)
            .putExtra("from", "TOOLS_INTENT")
            .putParcelableArrayListExtra("uri_pdf_send", arrayListOf(Uri.fromFile(pdf)))
    ).setup().get().also { idle() }

    /**
     * 40 rounds give 4 s of looper time and at least 0.8 s of wall time. The sleeps let work on
     * other threads finish and post to the main looper before it is idled again.
     */
    private fun idle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    @Test
    fun pickedPdfOpensInTheViewer() {
        val reader = read(pdf("picked.pdf"))

        val next = shadowOf(reader).nextStartedActivity
        assertEquals(InternalViewerActivity::class.java.name, next.component?.className)
        @Suppress("DEPRECATION")
        val opened = next.getParcelableExtra<ImageItem>("doc pdf send")!!
        // Only the file name is compared, so the test holds wherever the reader places the file it
        // opens.
        assertEquals("picked.pdf", File(opened.dataPath!!).name)
        // After handing the file to the viewer, the reader closes itself.
        assertTrue(reader.isFinishing)
    }

    @Test
    fun lockedPdfAsksItsPasswordThenOpens() {
        val locked = File(app.cacheDir, "locked.pdf")
        // invoke reports success as a Boolean. Asserting it stops the test at once if the
        // encrypted copy could not be written.
        assertTrue(runBlocking { PdfPasswordEncryptor(locked, pdf("plain.pdf"), "s3cret").invoke(this) })
        // The password check opens only files under half the free storage.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!.path, 100_000, 100_000, 100_000)
        val reader = read(locked)

        // The password popup is the dialog the reader opened last for the locked file.
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.password_et).setText("s3cret")
        // The view flow confirms with primary_text, while the lock and unlock flows below confirm
        // with subtitle_text.
        popup.findViewById<TextView>(R.id.primary_text).performClick()
        // The password check and the unlocked copy run after the tap, so the looper is advanced
        // again.
        idle()

        val next = shadowOf(reader).nextStartedActivity
        assertEquals(InternalViewerActivity::class.java.name, next.component?.className)
        assertEquals("s3cret", next.getStringExtra("password"))
        @Suppress("DEPRECATION")
        val opened = next.getParcelableExtra<ImageItem>("doc pdf send")!!
        // The viewer gets the unlocked copy beside the picked file.
        assertTrue(File(opened.protectedPath!!).exists())
        // The viewer is told the document is password protected by the flag value 1.
        assertEquals(1, opened.passwordProtected)
    }

    @Test
    fun lockActionAsksAPasswordThenOpensTheLockResult() {
        val picked = pdf("tolock.pdf")
        val reader = read(picked, "action_lock")

        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.password_et).setText("s3cret")
        popup.findViewById<TextView>(R.id.subtitle_text).performClick()
        // 110 rounds of 100 ms give 11 s of looper time with no real sleeps, unlike idle().
        repeat(110) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

        val next = shadowOf(reader).nextStartedActivity
        assertEquals(PdfLockedResultedActivity::class.java.name, next.component?.className)
        assertEquals("s3cret", next.getStringExtra("password"))
        @Suppress("DEPRECATION")
        assertEquals("tolock.pdf", File(next.getParcelableExtra<ImageItem>("pdfModel")!!.dataPath!!).name)
    }

    @Test
    fun unlockActionChecksThePasswordThenOpensTheUnlockResult() {
        val locked = File(app.cacheDir, "tounlock.pdf")
        assertTrue(runBlocking { PdfPasswordEncryptor(locked, pdf("plain2.pdf"), "s3cret").invoke(this) })
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!.path, 100_000, 100_000, 100_000)
        // The unlock action gets an already encrypted file, so the popup checks the password
        // before the result screen opens.
        val reader = read(locked, "action_unlock")

        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.password_et).setText("s3cret")
        popup.findViewById<TextView>(R.id.subtitle_text).performClick()
        repeat(110) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

        val next = shadowOf(reader).nextStartedActivity
        assertEquals(UnlockResultedActivity::class.java.name, next.component?.className)
        assertEquals("s3cret", next.getStringExtra("password"))
        @Suppress("DEPRECATION")
        assertEquals("tounlock.pdf", File(next.getParcelableExtra<ImageItem>("pdfModel")!!.dataPath!!).name)
    }
}
