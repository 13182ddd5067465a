package com.syneza.cam.scanner.free.activity.internalviewer

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syneza.cam.scanner.free.MyApplication
import org.koin.core.context.stopKoin
import timber.log.Timber
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import app.model.ImageItem
import app.pdf3.isContinuousPages
import com.syneza.cam.scanner.free.R
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import java.io.File
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PageSizePdfRenderer
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.SizedPdfPage
import com.syneza.cam.scanner.free.activity.print.activity.RecordingPrintManager
import android.app.Activity
import android.net.Uri
import androidx.core.content.FileProvider
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity

/** A PDF handed to the in-app viewer opens with its page count, at the page last read. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class InternalViewerActivityTest {

    private val opened = mutableListOf<ActivityController<InternalViewerActivity>>()

    /** Destroying the screens stops the PDF view's render thread before the test's graphics go. */
    @After
    fun closeViewers() {
        opened.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
        Timber.uprootAll()
    }

    /** The viewer opens only a file under half the free external storage: 2 GB free here. */
    @Before
    fun freeSpace() {
        val app = RuntimeEnvironment.getApplication()
        freeBlocks(1 shl 19)
        // The viewer's VIP banner reads its remote settings, which need a Firebase app.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
    }

    private fun freeBlocks(blocks: Int) =
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null)!!, 1 shl 20, blocks, blocks)

    private fun pdf(pages: Int, password: String? = null): File {
        val context = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(context)
        val file = File(context.filesDir, "doc.pdf")
        PDDocument().use { doc ->
            repeat(pages) { doc.addPage(PDPage()) }
            if (password != null) doc.protect(StandardProtectionPolicy(password, password, AccessPermission()))
            doc.save(file)
        }
        return file
    }

    private fun open(file: File, password: String? = null, reopenPage: Int? = null, from: String? = null): InternalViewerActivity {
        val item = ImageItem(1, "1", file.path, file.name, "1 KB", null, null, null, null, 0, 0)
        val intent = Intent(RuntimeEnvironment.getApplication(), InternalViewerActivity::class.java)
            .putExtra("doc pdf send", item).putExtra("key_feature_name", "home_screen").putExtra("password", password)
        if (reopenPage != null) intent.putExtra("extra_reopen_page", reopenPage)
        if (from != null) intent.putExtra("from", from)
        ShadowToast.reset()
        val controller = Robolectric.buildActivity(InternalViewerActivity::class.java, intent).setup()
        opened += controller
        val activity = controller.get()
        val text = activity.binding.pageNumberText
        for (i in 0 until 60) {
            if (text.text.isNotEmpty() || ShadowToast.getLatestToast() != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    @Test
    fun opensThePdfWithItsPageCountAtTheLastPageRead() {
        val file = pdf(3)
        val first = open(file)
        assertEquals("1/3", first.binding.pageNumberText.text.toString())
        first.onPageChanged(2, 3)
        assertEquals(2, first.pdfPreferences.getInt(file.path, 0))
        assertTrue(open(file).binding.pageNumberText.text.startsWith("3/3"))
        // A document handed back by the signature screen reopens at the page it names.
        assertTrue(open(file, reopenPage = 1).binding.pageNumberText.text.startsWith("2/3"))
    }

    @Test
    fun lockedPdfOpensWithTheHandedPasswordOnly() {
        val file = pdf(2, "1234")
        assertEquals("", open(file).binding.pageNumberText.text.toString())
        assertEquals("Failed to open pdf", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text)
        assertEquals("1/2", open(file, "1234").binding.pageNumberText.text.toString())
    }

    @Test
    fun fileOverHalfTheFreeStorageIsNotOpened() {
        val file = pdf(1)
        freeBlocks(0)
        val viewer = open(file)
        assertEquals("", viewer.binding.pageNumberText.text.toString())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(viewer.isFinishing)
    }

    /** The action row: sign hands the open PDF to the signature screen, thumbnails shows the page sheet, night mode redraws. */
    @Test
    fun actionRowSignsShowsThePagesAndSwitchesNightMode() {
        val file = pdf(2)
        val viewer = open(file)
        viewer.binding.btnSign.performClick()
        val started = shadowOf(viewer).nextStartedActivity
        assertEquals(SignatureActivity::class.java.name, started.component!!.className)
        assertEquals(file.path, started.getStringExtra("extra_signature_file_path"))
        assertFalse(started.hasExtra("extra_signature_password"))
        viewer.binding.btnThumbnails.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewer.supportFragmentManager.findFragmentByTag("pdf_thumbnails") != null)
        viewer.binding.btnNightMode.performClick()
        assertTrue(viewer.nightMode)
    }

    /** A protected PDF goes to the signature screen as its unlocked copy, with the source and the password. */
    @Test
    fun lockedPdfIsSignedThroughItsUnlockedCopy() {
        val file = pdf(1, "1234")
        val viewer = open(file, "1234")
        viewer.binding.btnSign.performClick()
        var started: Intent? = null
        for (i in 0 until 60) {
            started = shadowOf(viewer).nextStartedActivity ?: run { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); null }
            if (started != null) break
        }
        val copy = started!!.getStringExtra("extra_signature_file_path")!!
        assertTrue(copy != file.path && PDDocument.load(File(copy)).use { it.numberOfPages == 1 && !it.isEncrypted })
        assertEquals(file.path, started.getStringExtra("extra_signature_locked_source_path"))
        assertEquals("1234", started.getStringExtra("extra_signature_password"))
    }

    /** Two protected PDFs of the same name in two folders each get their own unlocked copy. */
    @Test
    fun lockedPdfsOfTheSameNameGetTheirOwnUnlockedCopies() {
        val first = pdf(1, "1234").let { f -> File(File(f.parentFile, "one").apply { mkdirs() }, f.name).also { f.renameTo(it) } }
        val second = pdf(3, "1234")
        val viewer = open(second, "1234")
        assertEquals(1, PDDocument.load(viewer.copyEncryptedFile(first.path)).use { it.numberOfPages })
        assertEquals(3, PDDocument.load(viewer.copyEncryptedFile(second.path)).use { it.numberOfPages })
    }

    /** A protected PDF replaced at its path by another one is copied again, not served from the earlier copy. */
    @Test
    fun lockedPdfReplacedAtItsPathGetsANewUnlockedCopy() {
        val file = pdf(1, "1234")
        val viewer = open(file, "1234")
        assertEquals(1, PDDocument.load(viewer.copyEncryptedFile(file.path)).use { it.numberOfPages })
        // The replacement is written a second later, past the file clock's step.
        Thread.sleep(1100)
        pdf(3, "1234")
        assertEquals(3, PDDocument.load(viewer.copyEncryptedFile(file.path)).use { it.numberOfPages })
    }

    /** The options sheet (More): its go-to-page row jumps to the page typed, its favourite row marks the PDF. */
    @Test
    fun optionsSheetGoesToThePageTypedAndMarksTheFavourite() {
        val viewer = open(pdf(3))
        fun tapRow(id: Int) {
            viewer.binding.btnMore.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
            // A tap blocks the sheet's rows for 300 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        }
        tapRow(R.id.viewer_option_goto)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.goto_page_et).setText("3")
        dialog.findViewById<View>(R.id.ok_tv).performClick()
        assertEquals(2, viewer.binding.pdfViewViewer.currentPage)
        tapRow(R.id.viewer_option_fav)
        assertTrue(viewer.pdfDocument!!.favDate > 0)
        // A PDF has no convert row (a JPEG document's, ConvertDocumentToPdfTest).
        viewer.binding.btnMore.performClick()
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.viewer_option_convert).visibility)
    }

    /** The options sheet's print row hands a protected PDF to the print framework as its unlocked copy. */
    @Test
    @Config(shadows = [RecordingPrintManager::class, PageSizePdfRenderer::class, SizedPdfPage::class])
    fun printRowPrintsALockedPdfThroughItsUnlockedCopy() {
        val viewer = open(pdf(2, password = "pw"), password = "pw")
        RecordingPrintManager.adapters.clear()
        tapRow(viewer, R.id.viewer_option_print)
        for (i in 0 until 100) {
            if (RecordingPrintManager.adapters.isNotEmpty()) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val adapter = RecordingPrintManager.adapters.single()
        val printed = adapter.javaClass.getMethod("getFile").invoke(adapter) as File
        PDDocument.load(printed).use { assertEquals(2, it.numberOfPages); assertFalse(it.isEncrypted) }
    }

    /** The split row's file check hands an open PDF to the split screen as it is (a protected one goes through its unlocked copy). */
    @Test
    fun splitRowHandsAnOpenPdfToTheSplitScreenAsItIs() {
        val file = pdf(2)
        val viewer = open(file)
        shadowOf(viewer).clearNextStartedActivities()
        tapRow(viewer, R.id.viewer_option_split)
        var started: Intent? = null
        for (i in 0 until 60) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(viewer).nextStartedActivity
            if (started != null) break
            Thread.sleep(50)
        }
        assertEquals(SplitPagesActivity::class.java.name, started!!.component!!.className)
        assertEquals(file.path, started.getStringExtra("inputFile"))
    }

    /** The options sheet's delete row deletes the open PDF once confirmed, and the viewer closes. */
    @Test
    fun deleteRowDeletesThePdfAndCloses() {
        val file = pdf(2)
        val viewer = open(file)
        viewer.binding.btnMore.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.viewer_option_delete).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteText).performClick()
        for (i in 0 until 60) {
            if (!file.exists()) break
            Thread.sleep(50)
        }
        assertFalse(file.exists())
        assertTrue(viewer.isFinishing)
    }

    private fun tapRow(viewer: InternalViewerActivity, id: Int) {
        // A row that reopens the PDF disposes the document that a render in progress on the viewer's thread reads,
        // so the renders end first.
        ShadowLooper.getAllLoopers().filter { it.thread.name == "PDF renderer" && it.thread.isAlive }.forEach { shadowOf(it).idle() }
        viewer.binding.btnMore.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        // A tap blocks the sheet's rows for 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /** Types [password] into the password popup shown last, confirms it and returns the screen that it starts. */
    private fun confirmPassword(viewer: InternalViewerActivity, password: String): Intent? {
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.password_et).setText(password)
        popup.findViewById<View>(R.id.secondary_text).performClick()
        for (i in 0 until 60) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(viewer).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** The options sheet's lock row asks for a password and hands the open PDF with it to the lock result screen. */
    @Test
    fun lockRowHandsThePdfWithTheNewPasswordToTheLockScreen() {
        val file = pdf(1)
        val viewer = open(file)
        tapRow(viewer, R.id.viewer_option_lock)
        val started = confirmPassword(viewer, "5678")!!
        assertEquals(PdfLockedResultedActivity::class.java.name, started.component!!.className)
        assertEquals(file.path, started.getParcelableExtra<ImageItem>("pdfModel")!!.dataPath)
        assertEquals("5678", started.getStringExtra("password"))
    }

    /** The unlock row takes the protected PDF's password and hands the PDF to the unlock result screen; a wrong one starts nothing. */
    @Test
    fun unlockRowHandsTheProtectedPdfToTheUnlockScreen() {
        val file = pdf(1, "1234")
        val viewer = open(file, "1234")
        tapRow(viewer, R.id.viewer_option_unlock)
        assertEquals(null, confirmPassword(viewer, "0000"))
        val started = confirmPassword(viewer, "1234")!!
        assertEquals(UnlockResultedActivity::class.java.name, started.component!!.className)
        assertEquals(file.path, started.getParcelableExtra<ImageItem>("pdfModel")!!.dataPath)
    }

    /** The page-by-page row stores the other reading mode and reopens the PDF in it at the page shown; tapped again, it scrolls on. */
    @Test
    fun pageByPageRowSwitchesTheReadingMode() {
        val viewer = open(pdf(3))
        viewer.onPageChanged(1, 3)
        tapRow(viewer, R.id.viewer_option_page_by_page)
        for (i in 0 until 60) {
            if (!viewer.binding.pdfViewViewer.isSwipeVertical && viewer.binding.pageNumberText.text.startsWith("2/")) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertFalse(viewer.pdfPreferences.isContinuousPages)
        assertEquals(false, viewer.viewModel.state.value!!.isContinuousPages)
        assertFalse(viewer.binding.pdfViewViewer.isSwipeVertical)
        assertEquals("2/3", viewer.binding.pageNumberText.text.toString())
        tapRow(viewer, R.id.viewer_option_page_by_page)
        assertTrue(viewer.pdfPreferences.isContinuousPages)
    }

    /**
     * The merge row: a PDF in the app's folder opens the created-documents picker with it selected; the same PDF come
     * through another app's flow (the tools screen) goes to the system picker, whose picks go with it to the merge reader.
     */
    @Test
    fun mergeRowPicksPdfsToMergeWithTheOpenOne() {
        val app = RuntimeEnvironment.getApplication()
        // As on a device, the app's own files sit under ".../<package>/files".
        val file = File(app.cacheDir, "data/${app.packageName}/files/doc.pdf")
        pdf(2).copyTo(file, true)
        val own = open(file)
        tapRow(own, R.id.viewer_option_merge)
        val created = shadowOf(own).nextStartedActivity
        assertEquals(CreatedPdfsActivity::class.java.name, created.component!!.className)
        assertEquals(file.path, created.getParcelableArrayListExtra<ImageItem>("key_Merge_selected_list")!!.single().dataPath)
        val shared = open(file, from = "TOOLS_INTENT")
        tapRow(shared, R.id.viewer_option_merge)
        val picker = shadowOf(shared).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        val other = FileProvider.getUriForFile(app, "${app.packageName}.provider", File(app.filesDir, "other.pdf").apply { writeBytes(file.readBytes()) })
        shadowOf(shared).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(other))
        val reader = shadowOf(shared).nextStartedActivity
        assertEquals(UriReaderActivity::class.java.name, reader.component!!.className)
        assertEquals("action_merge_pdf", reader.getStringExtra("key_move_action"))
        assertEquals(file.path, reader.getParcelableExtra<ImageItem>("doc pdf send")!!.dataPath)
        assertEquals(listOf(other), reader.getParcelableArrayListExtra<Uri>("uri_pdf_send"))
    }

    /** The watermark button's popup hands the open PDF to the watermark screen through the viewer's launcher (ViewerCallback 15). */
    @Test
    fun watermarkButtonOpensTheWatermarkScreenThroughTheViewersLauncher() {
        val file = pdf(2)
        val viewer = open(file)
        viewer.binding.btnWatermark.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.text_watermark_row).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(viewer).nextStartedActivityForResult.intent
        assertEquals(AddWatermarkActivity::class.java.name, started.component!!.className)
        assertEquals("TEXT", started.getStringExtra("extra_watermark_source"))
        assertEquals(file.path, started.getStringExtra("extra_watermark_file_path"))
        assertFalse(started.getBooleanExtra("extra_watermark_is_external", true))
    }

    /** The options sheet's info row shows the open PDF's name; its rename row renames the file, and the viewer follows it. */
    @Test
    fun infoAndRenameRowsShowAndRenameTheOpenPdf() {
        val file = pdf(2)
        val viewer = open(file)
        tapRow(viewer, R.id.viewer_option_info)
        assertEquals("doc", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title_text).text.toString())
        tapRow(viewer, R.id.viewer_option_rename)
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.nameField).setText("renamed")
        popup.findViewById<View>(R.id.confirmButton).performClick()
        val renamed = File(file.parent, "renamed.pdf")
        for (i in 0 until 60) {
            if (viewer.currentPath == renamed.path) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(renamed.path, viewer.currentPath)
        assertTrue(renamed.isFile && !file.exists())
    }
}
