/*
 * Tests the tools screen that opens for an image or PDFs shared from another app. Each test picks
 * a tool by list position and checks which screen starts, with which extras. Positions are fixed
 * indexes (0 merge, 1 split, 2 lock, 3 unlock, 4 sign, 5 watermark for PDFs; 1 extract text for
 * images), so reordering a tool list breaks these tests. Tools run off the main thread, so the
 * tests wait for a condition or a deadline by advancing the looper clock and sleeping briefly.
 * Popup-based tools are completed by finding the latest dialog and clicking its views by id.
 */
package com.syneza.cam.scanner.free.activity.implicitIntents

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.model.ImageItem
import app.pdf3.PdfPasswordEncryptor
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import androidx.recyclerview.widget.RecyclerView
import app.crop.CroppingManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import app.watermark3.WatermarkDialog
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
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

/** An image shared from another app opens the tools; "extract text" hands the page to the editor. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class ToolsActivityTest {
    /**
     * Stops Koin after each test so the next application instance starts a fresh global context.
     */
    @After
    fun tearDown() = stopKoin()

    /** The tool runs off the main thread: wait until it has started the next screen and closed this one. */
    private fun awaitFinishing(tools: ToolsActivity) {
        // Wall-clock deadline of 30 s. On timeout the loop just returns, and the caller's
        // assertions then fail.
        val end = System.currentTimeMillis() + 30_000
        while (!tools.isFinishing && System.currentTimeMillis() < end) {
            // idleFor advances Robolectric's clock, so delayed main-thread posts run as well as
            // ready ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun sharedImageGoesToTheEditor() {
        val app = RuntimeEnvironment.getApplication()
        // Initialises Firebase only when no app exists yet in this process, since initialising the
        // default app a second time throws.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        val photo = File(app.cacheDir, "shared.png")
        // A 200×100 grey PNG; the pixel array length must equal width × height for createBitmap.
        FileOutputStream(photo).use { Bitmap.createBitmap(IntArray(200 * 100) { Color.GRAY }, 200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
            .setClass(app, ToolsActivity::class.java)

        val tools = Robolectric.buildActivity(ToolsActivity::class.java, intent).setup().get()
        val imageTools = tools.findViewById<RecyclerView>(R.id.image_tools_recycler)
        // Measuring and laying out the RecyclerView makes it bind its view holders. Without this,
        // findViewHolderForAdapterPosition finds none and the !! below throws.
        imageTools.measure(0, 0); imageTools.layout(0, 0, 1000, 1000)
        // The second image tool is "extract text".
        imageTools.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        awaitFinishing(tools)

        // nextStartedActivity removes the intent from the queue, so it is read once here.
        assertEquals(EditorActivity::class.java.name, shadowOf(tools).nextStartedActivity.component?.className)
        assertTrue(tools.isFinishing)
        // The editor's page list holds the copy of the shared image.
        val pages = GlobalContext.get().get<CroppingManager>().croppingModels.value
        assertEquals(1, pages.size)
        // The page's original URI keeps the shared file's name, showing the editor got a copy of
        // that image.
        assertEquals("shared.png", File(pages[0].originalUri.path!!).name)
    }

    @Test
    fun sharedPdfGoesToSplit() {
        val app = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(app)
        val pdf = File(app.cacheDir, "shared.pdf").also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } }
        val intent = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf))
            .setClass(app, ToolsActivity::class.java)

        val tools = Robolectric.buildActivity(ToolsActivity::class.java, intent).setup().get()
        // The second PDF tool is "split".
        tools.onToolSelected(1)
        awaitFinishing(tools)

        val next = shadowOf(tools).nextStartedActivity
        // The split screen is named by string, not by class reference.
        assertEquals("com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity", next.component?.className)
        // inputFile is a plain path string; only its file name is compared.
        assertEquals("shared.pdf", File(next.getStringExtra("inputFile")!!).name)
        assertTrue(tools.isFinishing)
    }

    // A shared PDF, "watermark": its popup offers text or image; text opens the watermark screen on the file.
    @Test
    fun sharedPdfGoesToWatermarkThroughItsPopup() {
        val app = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(app)
        val pdf = File(app.cacheDir, "shared.pdf").also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } }
        val intent = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf))
            .setClass(app, ToolsActivity::class.java)

        val tools = Robolectric.buildActivity(ToolsActivity::class.java, intent).setup().get()
        // The sixth PDF tool is "watermark".
        tools.onToolSelected(5)
        // Polls for up to 15 s until the latest dialog is the watermark popup.
        val end = System.currentTimeMillis() + 15_000
        while (ShadowDialog.getLatestDialog() !is WatermarkDialog && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20)
        }
        // The screen must stay open while the popup waits for a choice.
        assertTrue(!tools.isFinishing)
        // Tapping the text row picks a text watermark.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.text_watermark_row).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(tools).nextStartedActivity
        assertEquals(AddWatermarkActivity::class.java.name, next.component?.className)
        // The source is passed as the string "TEXT".
        assertEquals("TEXT", next.getStringExtra("extra_watermark_source"))
        assertEquals("shared.pdf", File(next.getStringExtra("extra_watermark_file_path")!!).name)
        // The default is false, so the screen must mark the file as coming from outside the app.
        assertTrue(next.getBooleanExtra("extra_watermark_is_external", false))
        assertTrue(tools.isFinishing)
    }

    // A shared PDF, "lock", a typed password: the lock result screen opens with the PDF and that password.
    @Test
    fun sharedPdfLocksWithTheTypedPassword() {
        val app = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(app)
        val pdf = File(app.cacheDir, "shared.pdf").also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } }
        val intent = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf))
            .setClass(app, ToolsActivity::class.java)

        val tools = Robolectric.buildActivity(ToolsActivity::class.java, intent).setup().get()
        // The third PDF tool is "lock".
        tools.onToolSelected(2)
        val end = System.currentTimeMillis() + 15_000
        // Waits until the latest dialog holds a password field; the safe call covers the time
        // before any dialog exists.
        while (ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.password_et) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20)
        }
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.password_et).setText("5678")
        // this popup's OK is its subtitle
        popup.findViewById<TextView>(R.id.subtitle_text).performClick()
        awaitFinishing(tools)
        // The tap guard opens again 300 ms after the tap, as it would in the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // Read after the extra second of clock time, so the lock result screen must have been
        // started by then.
        val next = shadowOf(tools).nextStartedActivity
        assertEquals(PdfLockedResultedActivity::class.java.name, next.component?.className)
        assertEquals("5678", next.getStringExtra("password"))
        // The PDF reaches the result screen as an ImageItem parcelable, and its dataPath names the
        // shared file.
        @Suppress("DEPRECATION")
        assertEquals("shared.pdf", File(next.getParcelableExtra<ImageItem>("pdfModel")!!.dataPath!!).name)
    }

    // A locked PDF shared to the tools, "unlock", the right password: the unlock result opens with it.
    @Test
    fun sharedLockedPdfUnlocksWithItsPassword() {
        val app = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(app)
        val plain = File(app.cacheDir, "plain.pdf").also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } }
        val locked = File(app.cacheDir, "locked.pdf")
        // Builds locked.pdf from plain.pdf with the password first. The assertion makes a failed
        // encryption stop the test before the activity starts.
        assertTrue(runBlocking { PdfPasswordEncryptor(locked, plain, "s3cret").invoke(this) })
        // Registers file-system stats for the external files directory, so free-space queries on
        // that path see nonzero block counts.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!.path, 100_000, 100_000, 100_000)
        val intent = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(locked))
            .setClass(app, ToolsActivity::class.java)

        val tools = Robolectric.buildActivity(ToolsActivity::class.java, intent).setup().get()
        // The fourth PDF tool is "unlock".
        tools.onToolSelected(3)
        val end = System.currentTimeMillis() + 15_000
        while (ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.password_et) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20)
        }
        val popup = ShadowDialog.getLatestDialog()
        val field = popup.findViewById<EditText>(R.id.password_et)
        field.setText("s3cret")
        // the eye shows the typed password as text
        popup.findViewById<android.view.View>(R.id.icon_image).performClick()
        // After the eye tap, inputType must be exactly the text class combined with the
        // visible-password variation.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.inputType)
        // this popup's OK is its second button pair's
        popup.findViewById<TextView>(R.id.secondary_text).performClick()
        awaitFinishing(tools)

        // Read after the activity has finished, so the unlock result screen must have been started
        // before finish.
        val next = shadowOf(tools).nextStartedActivity
        assertEquals(UnlockResultedActivity::class.java.name, next.component?.className)
        // The typed password is passed on as an extra, unchanged.
        assertEquals("s3cret", next.getStringExtra("password"))
        @Suppress("DEPRECATION")
        assertEquals("locked.pdf", File(next.getParcelableExtra<ImageItem>("pdfModel")!!.dataPath!!).name)
    }

    // PDFs shared together, "merge": the merge screen gets the copies of both; "sign": the signature screen gets the first.
    @Test
    fun sharedPdfsGoToMergeAndSign() {
        val app = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(app)
        val pdfs = listOf("a.pdf", "b.pdf").map { name -> File(app.cacheDir, name).also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } } }
        // Each call builds a new intent and activity, so both tools start from the same pair of
        // PDFs. It asserts the screen finished and returns the intent it started.
        fun runTool(position: Int): Intent {
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/pdf")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(pdfs.map { Uri.fromFile(it) }))
                .setClass(app, ToolsActivity::class.java)
            val tools = Robolectric.buildActivity(ToolsActivity::class.java, intent).setup().get()
            tools.onToolSelected(position)
            awaitFinishing(tools)
            assertTrue(tools.isFinishing)
            return shadowOf(tools).nextStartedActivity
        }

        // The first PDF tool is "merge".
        val merge = runTool(0)
        assertEquals(MergeWithoutAllFilesActivity::class.java.name, merge.component?.className)
        @Suppress("DEPRECATION")
        val models = merge.getParcelableArrayListExtra<ImageItem>("key_pdf_model_list")!!
        // Order is checked: the merge list must follow the share order a then b.
        assertEquals(listOf("a.pdf", "b.pdf"), models.map { File(it.dataPath!!).name })
        // The fifth PDF tool is "sign".
        val sign = runTool(4)
        assertEquals(SignatureActivity::class.java.name, sign.component?.className)
        // Signing takes one file, and it is the first shared PDF.
        assertEquals("a.pdf", File(sign.getStringExtra("extra_signature_file_path")!!).name)
    }

    // A shared PDF that can't be read by the time a tool runs (here gone): the tools say so, then close.
    @Test
    fun anUnreadableSharedPdfIsReportedAsAnError() {
        val app = RuntimeEnvironment.getApplication()
        // gone.pdf is never created, so the URI points at a missing file.
        val gone = File(app.cacheDir, "gone.pdf")
        val intent = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(gone))
            .setClass(app, ToolsActivity::class.java)

        val tools = Robolectric.buildActivity(ToolsActivity::class.java, intent).setup().get()
        // The second PDF tool is "split".
        tools.onToolSelected(1)
        // The tool must still finish after the read fails, or the assertion below fails once the
        // 30 s wait ends.
        awaitFinishing(tools)

        assertTrue(tools.isFinishing)
        // The toast uses a custom view; its message is read from the toast_text view.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString()
        // Compared against the string resource, so a reworded message still passes as long as the
        // resource is used.
        assertEquals(app.getString(R.string.unable_to_read_file_pick_another), toast)
    }
}
