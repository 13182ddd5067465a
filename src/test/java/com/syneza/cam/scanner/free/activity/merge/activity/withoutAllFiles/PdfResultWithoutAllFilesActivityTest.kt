/*
 * Robolectric test that follows a merge to the result screen and then runs that screen's actions
 * on the merged file in turn. The merge screen runs on two one-page PDFs, and the intent it starts
 * builds the result screen. Save, extract text, share, rename, sign and Open then act on the same
 * file. Each rename or sign changes the path and name that the next step sees. A second result
 * screen built from the same intent checks the premium icon and back. Between taps, the main
 * looper clock moves 300 ms so the screen's tap guard accepts the next tap.
 */
package com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles

import android.app.AppOpsManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.model.ImageItem
import app.pdf3.createPaywallIntent
import com.hm.admanagerx.RevenueCatControlModel
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import com.obmeren.ocr.activity.ui.OcrActivity
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** The end of the merge: the merge screen's output opens on the result screen, whose Save copies it to Downloads, share and rename run, Open hands it to the viewer, extract text reaches the OCR screen; back leaves it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PdfResultWithoutAllFilesActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * Writes a one-page PDF whose only text is its own name into filesDir and returns a list item
     * for it with id 0.
     */
    private fun storedPdf(name: String): ImageItem {
        val file = File(context.filesDir, name)
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(file)); open(); add(Paragraph(name)); close() }
        return ImageItem(0, name, file.path, name, "1 KB", "${file.path}.jpg", "Docs", "1", "b", 0, 0)
    }

    /**
     * Up to 30 s of main looper idling in 20 ms steps; returns quietly on timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
    }

    @Test
    fun mergedPdfIsShownSavedAndOpensInTheViewer() {
        // Started only once per process, since a second default app would throw.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(
            context, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        ShadowEnvironment.addExternalDir("sdcard")
        // Sets the all-files access app op to allowed for this app.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_ALLOWED
        )
        // 1,048,576 blocks with 524,288 free and available, so filesDir shows room.
        ShadowStatFs.registerStats(context.filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        val files = arrayListOf(storedPdf("one.pdf"), storedPdf("two.pdf"))
        val merge = Robolectric.buildActivity(MergeWithoutAllFilesActivity::class.java,
            Intent(context, MergeWithoutAllFilesActivity::class.java).putParcelableArrayListExtra("key_pdf_model_list", files)).setup().get()
        // Opens the name dialog; merged is typed in and subtitle_text confirms it.
        merge.mBinding.messageText.performClick()
        ShadowDialog.getLatestDialog().run {
            findViewById<EditText>(R.id.password_et).setText("merged")
            findViewById<TextView>(R.id.subtitle_text).performClick()
        }
        // Inline poll until the merge screen finishes after the merge.
        val end = System.currentTimeMillis() + 30_000
        while (!merge.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }

        val started = shadowOf(merge).nextStartedActivity
        // The intent the merge screen started carries the merged file into the result screen.
        val result = Robolectric.buildActivity(PdfResultWithoutAllFilesActivity::class.java, started).setup().get()
        // The shown name drops the .pdf of merged.pdf.
        assertEquals("merged", result.mBinding.overlayBinding.twFileName.text.toString())

        result.mBinding.sheetBinding.twSave.performClick()
        // Where Save is expected to copy the file: PDF Scanner/Merge under Downloads, with the
        // merged name.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PDF Scanner/Merge/merged.pdf")
        val saveEnd = System.currentTimeMillis() + 30_000
        // Save shows a loading dialog while it copies, and the poll ends when the dialog hides;
        // loadingDialog must therefore be set by the tap.
        while (result.loadingDialog!!.isShowing && System.currentTimeMillis() < saveEnd) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertFalse(result.loadingDialog!!.isShowing)
        // Equal byte lengths show that the whole file was copied.
        assertEquals(File(result.filePath).length(), saved.length())

        // Extract text runs the OCR start chain: the merged document's first page opens on the OCR screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        result.mBinding.headerBinding.twExtractText.performClick()
        var ocr: Intent? = null
        // Captured inside the poll, since each nextStartedActivity read removes the intent.
        waitFor { shadowOf(result).nextStartedActivity?.also { ocr = it } != null }
        assertEquals(OcrActivity::class.java.name, ocr!!.component?.className)
        // keyImagePath must name an image file that decodes, the rendered first page.
        assertNotNull(BitmapFactory.decodeFile(ocr!!.getStringExtra("keyImagePath")))

        // Share hands the PDF to the chooser; a rename moves the file and the name, Open follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // twAction is the share action.
        result.mBinding.headerBinding.twAction.performClick()
        var chooser: Intent? = null
        waitFor { shadowOf(result).nextStartedActivity?.also { chooser = it } != null }
        // The chooser wraps the share intent under EXTRA_INTENT, and its type is the PDF's.
        assertEquals("application/pdf", chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Tapping the shown name opens the rename dialog; nameField takes the new name and
        // confirmButton applies it.
        result.mBinding.overlayBinding.twFileName.performClick()
        ShadowDialog.getLatestDialog().run {
            findViewById<EditText>(R.id.nameField).setText("joined")
            findViewById<TextView>(R.id.confirmButton).performClick()
        }
        waitFor { result.mBinding.overlayBinding.twFileName.text.toString() == "joined" }
        // filePath now ends in joined.pdf and that file exists, so the rename moved the file.
        assertEquals("joined.pdf", File(result.filePath).name)
        assertTrue(File(result.filePath).exists())

        // Sign opens its screen on the PDF; the signed copy it hands back is shown and Open hands it on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        result.mBinding.headerBinding.flSign.performClick()
        val sign = shadowOf(result).nextStartedActivity
        // The sign screen gets the current, renamed path.
        assertEquals(result.filePath, sign.getStringExtra("extra_signature_file_path"))
        // Copies the PDF to signed.pdf in the same folder, as the sign screen's output.
        val signed = File(File(result.filePath).parentFile, "signed.pdf").apply { File(result.filePath).copyTo(this) }
        // Stores a page for document d9 that points at signed.pdf, so the document handed back
        // below resolves to that file.
        kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { org.koin.core.context.GlobalContext.get().get<app.coroutine.util.DocumentPageRepository>().insertPages(app.model.MyPage("d9", "d9", signed.path, "", "doc type pdf")) }
        // Delivers the sign screen's OK result with document d9 and from set to signature.
        shadowOf(result).receiveResult(sign, android.app.Activity.RESULT_OK,
            Intent().putExtra("doc obj send", MyDocument("d9", "signed", "9", "9", "pdf", "1", "")).putExtra("from", "signature"))
        // The shown name becomes the returned document's name.
        waitFor { result.mBinding.overlayBinding.twFileName.text.toString() == "signed" }
        assertEquals("signed", result.mBinding.overlayBinding.twFileName.text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        result.mBinding.sheetBinding.twOpen.performClick()
        val viewer = shadowOf(result).nextStartedActivity
        assertEquals(InternalViewerActivity::class.java.name, viewer.component?.className)
        // Open passes the signed file to the internal viewer under doc pdf send.
        assertEquals("signed.pdf", File(viewer.getParcelableExtra<ImageItem>("doc pdf send")!!.dataPath!!).name)

        // A fresh result screen from the same started intent, with none of the earlier starts in
        // its queue.
        val again = Robolectric.buildActivity(PdfResultWithoutAllFilesActivity::class.java, started).setup().get()
        // The pro icon of a non-premium user opens the paywall for a result (the earlier starts are passed).
        val paywall = createPaywallIntent(again, RevenueCatControlModel()).component
        again.mBinding.buttonLeft.ivPremium.performClick()
        var paywallOpened = false
        waitFor {
            // Drains every queued for-result start and stops at the first whose component matches
            // the paywall's; once seen, paywallOpened stays true.
            paywallOpened = paywallOpened || generateSequence { shadowOf(again).nextStartedActivityForResult }.any { it.intent.component == paywall }
            paywallOpened
        }
        assertEquals(true, paywallOpened)
        // Back on this screen ends it at once, with no popup.
        again.onBackPressedDispatcher.onBackPressed()
        assertTrue(again.isFinishing)
    }
}
