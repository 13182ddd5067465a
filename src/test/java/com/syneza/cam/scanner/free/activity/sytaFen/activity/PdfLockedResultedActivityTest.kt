/*
 * Robolectric tests of PdfLockedResultedActivity, the screen that writes a password-locked copy of
 * the PDF given in its "pdfModel" extra with the "password" extra. Most tests write a one-page PDF
 * with OpenPDF, build the screen, and poll the main looper until activity.sourceItem is set, which
 * marks the locked copy as written; then they tap one action and check the started intent, dialog
 * or file. With "from_created_docs" the screen keeps the copy under the app's files for a stored
 * document; without it, a listed PDF's record moves to the copy. Firebase is started through
 * initFirebase, the FirebaseInitProvider or initializeApp, as each test needs; lockedResult and
 * nextStarted share the build-and-wait steps.
 */
package com.syneza.cam.scanner.free.activity.sytaFen.activity

import android.app.AppOpsManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.graphics.BitmapFactory
import app.model.MyPage
import com.obmeren.ocr.activity.ui.OcrActivity
import android.view.View
import android.widget.FrameLayout
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import android.widget.EditText
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PageSizePdfRenderer
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.SizedPdfPage
import com.syneza.cam.scanner.free.activity.print.activity.RecordingPrintManager
import app.coroutine.util.DocumentPageRepository
import app.document.usecase.FileItemUseCases
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syneza.cam.scanner.free.R
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import android.widget.TextView
import app.data.source.DocumentDataSource
import app.pdf3.toPdfModel
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import app.model.ImageItem
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.exceptions.BadPasswordException
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/** The end of the lock: the PDF and password that the lock list's popup hands on give a locked copy that opens only with the password; open shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PdfLockedResultedActivityTest {
    /**
     * The Robolectric application, used for files, app ops and intents.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Stops Koin and removes Timber trees so no graph or logger leaks into the next test.
     */
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    @Test
    fun lockedCopyIsWrittenAndNeedsThePassword() {
        com.syneza.cam.scanner.free.activity.merge.activity.initFirebase(context) // the result IAP banner reads its remote settings
        // A one-page source PDF in the cache dir; each test uses its own file name.
        val plain = File(context.cacheDir, "report.pdf")
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(plain)); open(); add(Paragraph("page")); close() }
        // The screen's storage lookups need an external directory.
        ShadowEnvironment.addExternalDir("sdcard")
        // Only the PDF and password are passed, so this is the listed-PDF path without
        // "from_created_docs".
        val intent = Intent(context, PdfLockedResultedActivity::class.java)
            .putExtra("pdfModel", ImageItem(0, "7", plain.path, "report.pdf", "1 KB", null, "Docs", "1", "b", null, 0, 0, 0))
            .putExtra("password", "s3cret")
        val activity = Robolectric.buildActivity(PdfLockedResultedActivity::class.java, intent).setup().get()
        assertEquals("Saving ", activity.dialog?.findViewById<TextView>(R.id.preMsg)?.text.toString()) // while the copy is written
        // The copy is written in the background; sourceItem stays null until it exists, and the
        // loop gives up after 30 s.
        val end = System.currentTimeMillis() + 30_000
        while (activity.sourceItem == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }

        // The locked copy is a new file; the source is not overwritten.
        val locked = activity.sourceItem!!.dataPath!!
        assertTrue(locked != plain.path && File(locked).exists())
        // Opening without a password must throw BadPasswordException, so the copy has a user
        // password and not only owner rights.
        assertThrows(BadPasswordException::class.java) { PdfReader(locked).close() }
        // With the password it opens, reports encryption and keeps the source's single page.
        PdfReader(locked, "s3cret".toByteArray()).use { assertTrue(it.isEncrypted); assertEquals(1, it.numberOfPages) }

        // The open tap (ResultActionClickListener 1) shows the locked copy in the viewer, with its password.
        (activity.mBinding.saveAndOpen.twOpen as TextView).performClick()
        // The viewer is given the locked copy's password so it can open it.
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(InternalViewerActivity::class.java.name, viewer.component?.className)
        assertEquals("s3cret", viewer.getStringExtra("password"))
    }

    /** A stored document's PDF is locked into the app's files; Save copies the locked copy to Downloads/PDF Scanner. */
    @Test
    fun aStoredDocumentsLockedCopyIsSavedToDownloads() {
        com.syneza.cam.scanner.free.activity.merge.activity.initFirebase(context) // the result IAP banner reads its remote settings
        val plain = File(context.cacheDir, "stored.pdf")
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(plain)); open(); add(Paragraph("page")); close() }
        ShadowEnvironment.addExternalDir("sdcard")
        // Save writes into public Downloads, so the all-files-access app op is granted first.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_ALLOWED
        )
        val intent = Intent(context, PdfLockedResultedActivity::class.java)
            .putExtra("pdfModel", ImageItem(0, "8", plain.path, "stored.pdf", "1 KB", null, "Docs", "1", "b", null, 0, 0, 0))
            .putExtra("password", "s3cret").putExtra("from_created_docs", true)
        val activity = Robolectric.buildActivity(PdfLockedResultedActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 30_000
        while (activity.sourceItem == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        // For a stored document the copy's folder, relative to filesDir, is
        // "Encrypted_Files/Locked".
        val kept = File(activity.sourceItem!!.dataPath!!)
        assertEquals("Encrypted_Files/Locked", kept.parentFile!!.relativeTo(context.filesDir).path)

        (activity.mBinding.saveAndOpen.twSave as TextView).performClick()
        // The saved file keeps the source's name under Downloads/PDF Scanner.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PDF Scanner/stored.pdf")
        // The copy is written in the background; the loop waits for a non-empty file and shares
        // the 30 s deadline of the first wait.
        while ((!saved.exists() || saved.length() == 0L) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        // One more idle runs any main-thread work queued after the write.
        shadowOf(Looper.getMainLooper()).idle()
        // The saved file is still locked: it fails without the password and opens with it.
        assertThrows(BadPasswordException::class.java) { PdfReader(saved.path).close() }
        PdfReader(saved.path, "s3cret".toByteArray()).use { assertEquals(1, it.numberOfPages) }
    }

    /** A stored document's locked copy keeps the document's record: Move shows and hands that document to the move screen. */
    @Test
    fun aStoredDocumentsLockedResultMovesTheDocument() {
        // Registering FirebaseInitProvider under its authority starts Firebase as app start-up
        // would, before Remote Config is used.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        // Folder management is on so the Move action is shown; the default is stored before the
        // screen is built.
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("folder_management_enabled" to true))
        val end = System.currentTimeMillis() + 30_000
        while (!defaults.isComplete && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val plain = File(context.cacheDir, "scan.pdf")
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(plain)); open(); add(Paragraph("page")); close() }
        ShadowEnvironment.addExternalDir("sdcard")
        val db = GlobalContext.get().get<ScannerDatabase>()
        val doc = MyDocument("d1", "Scan 1", "10", "10", "doc", "1", "/a.jpg")
        // The document record d1 is stored on IO before the screen looks it up.
        runBlocking(Dispatchers.IO) { DocumentDataSource(db.folderDao()).updateDocument(doc) }
        val intent = Intent(context, PdfLockedResultedActivity::class.java)
            .putExtra("pdfModel", toPdfModel(doc, plain.path)).putExtra("password", "s3cret").putExtra("from_created_docs", true)
        val activity = Robolectric.buildActivity(PdfLockedResultedActivity::class.java, intent).setup().get()
        while (activity.sourceItem == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        // The screen finds the stored document by its id and keeps it.
        assertEquals("d1", activity.document?.doc_id)
        val move = activity.mBinding.actions.twMove as TextView
        assertEquals(View.VISIBLE, move.visibility)

        move.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MoveToFolderActivity::class.java.name, started.component?.className)
        // Move hands the document's id, not the PDF's path, as a one-item list.
        assertEquals(arrayListOf("d1"), started.getStringArrayListExtra("extra_document_ids"))
    }

    /** Extract text on a stored document's locked result: the OCR quota's gate, then the document's first page to the OCR screen. */
    @Test
    fun extractTextOpensTheOcrScreenOnTheStoredDocumentsFirstPage() {
        // Firebase starts through its init provider, as in the move test.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        val page = File(context.cacheDir, "page.pdf")
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(page)); open(); add(Paragraph("page")); close() }
        ShadowEnvironment.addExternalDir("sdcard")
        val db = GlobalContext.get().get<ScannerDatabase>()
        val doc = MyDocument("d2", "Scan 2", "10", "10", "doc", "1", "/a.jpg")
        runBlocking(Dispatchers.IO) { DocumentDataSource(db.folderDao()).updateDocument(doc) }
        val intent = Intent(context, PdfLockedResultedActivity::class.java)
            .putExtra("pdfModel", toPdfModel(doc, page.path)).putExtra("password", "s3cret").putExtra("from_created_docs", true)
        val activity = Robolectric.buildActivity(PdfLockedResultedActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 30_000
        while (activity.sourceItem == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        // The page record is inserted after the copy is written; extract text reads the document's
        // pages only when tapped, so it finds this page.
        runBlocking(Dispatchers.IO) { activity.scannerViewModel.useCases.insertPagesInDb(MyPage("d2", "d2", page.path, page.path, "doc type pdf")) }

        (activity.mBinding.actions.twExtractText as TextView).performClick()
        // The OCR screen starts only after the quota check and the page render, so the loop polls
        // for it.
        var ocr: Intent? = null
        while (ocr == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); ocr = shadowOf(activity).nextStartedActivity
        }
        assertEquals(OcrActivity::class.java.name, ocr?.component?.className)
        // A non-null bitmap means the first page was rendered to an image file the OCR screen can
        // read.
        assertTrue(BitmapFactory.decodeFile(ocr!!.getStringExtra("keyImagePath")) != null)
    }

    /** Extract text on a stored document whose first page is a locked PDF: the locked copy opens with the password (PdfLockedResultAction 14) and its first page goes to the OCR screen. */
    @Test
    fun extractTextOnALockedPageOcrsTheUnlockedCopy() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        val plain = File(context.cacheDir, "locked_page.pdf")
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(plain)); open(); add(Paragraph("page")); close() }
        ShadowEnvironment.addExternalDir("sdcard")
        val doc = MyDocument("d3", "Scan 3", "10", "10", "doc", "1", "/a.jpg")
        runBlocking(Dispatchers.IO) { DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao()).updateDocument(doc) }
        val intent = Intent(context, PdfLockedResultedActivity::class.java)
            .putExtra("pdfModel", toPdfModel(doc, plain.path)).putExtra("password", "s3cret").putExtra("from_created_docs", true)
        val activity = Robolectric.buildActivity(PdfLockedResultedActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 30_000
        // Waits for the locked copy; its path is then stored as the document's first page.
        while (activity.sourceItem == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val locked = activity.sourceItem!!.dataPath!!
        // The first page is now the locked copy, so extract text has to open it with the password
        // before rendering.
        runBlocking(Dispatchers.IO) { activity.scannerViewModel.useCases.insertPagesInDb(MyPage("d3", "d3", locked, locked, "doc type pdf")) }

        (activity.mBinding.actions.twExtractText as TextView).performClick()
        // nextStarted polls until the screen starts something, since the unlock and render run in
        // the background.
        val ocr = nextStarted(activity)
        assertEquals(OcrActivity::class.java.name, ocr?.component?.className)
    }

    /** A listed PDF's locked copy takes the PDF's record; rename renames the locked file and that record. */
    @Test
    fun aListedPdfsLockedCopyTakesItsRecordAndRenameRenamesBoth() {
        // Starts a default Firebase app only if none exists, since a second initializeApp would
        // throw.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(
            context, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        ShadowEnvironment.addExternalDir("sdcard")
        // ShadowStatFs uses 4096-byte blocks: 2^20 blocks total and 2^19 free give 4 GB of space
        // with 2 GB free in filesDir.
        ShadowStatFs.registerStats(context.filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        val plain = File(context.cacheDir, "report.pdf")
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(plain)); open(); add(Paragraph("page")); close() }
        val listed = ImageItem(0, "7", plain.path, "report.pdf", "1 KB", null, "Docs", "1", "b", null, 0, 0, 0)
        val db = GlobalContext.get().get<ScannerDatabase>()
        // Runs a block on Dispatchers.IO and blocks the test thread until it returns its value.
        fun <T> io(block: () -> T) = runBlocking(Dispatchers.IO) { block() }
        // Calling FileItemUseCases stores the listed PDF's record and returns the new row id as a
        // Long, which becomes the item's itemId.
        listed.itemId = (io { FileItemUseCases(GlobalContext.get().get<DocumentPageRepository>())(listed) } as Long).toInt()
        val intent = Intent(context, PdfLockedResultedActivity::class.java).putExtra("pdfModel", listed).putExtra("password", "s3cret")
        val activity = Robolectric.buildActivity(PdfLockedResultedActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 30_000
        // This wait is for a non-zero itemId, because the copy's record id is set only once its
        // record is stored.
        while ((activity.sourceItem?.itemId ?: 0) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        val locked = activity.sourceItem!!
        // The listed PDF's old record is gone.
        assertNull(io { db.folderDao().getPdfById(listed.itemId.toString()) })
        // A record with the copy's id holds the copy's path and is marked password-protected (1).
        val record = io { db.folderDao().getPdfById(locked.itemId.toString()) }!!
        assertEquals(locked.dataPath, record.dataPath)
        assertEquals(1, record.passwordProtected)

        // The header's rename (ResultActionClickListener 5) reads as such, beside the actions' row
        assertEquals(context.getString(R.string.rename), (activity.mBinding.resultHeader.tvAction as TextView).text.toString())
        (activity.mBinding.actions.twRename as TextView).performClick()
        // The rename sheet is the latest dialog; its name field takes the new name without an
        // extension.
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.nameField).setText("secret")
        sheet.findViewById<TextView>(R.id.confirmButton).performClick()
        // The file is expected in the same folder with ".pdf" added: "secret" becomes
        // "secret.pdf".
        val renamed = File(File(locked.dataPath!!).parent, "secret.pdf")
        // The rename runs in the background, so the loop polls the record until its file name
        // changes.
        while (io { db.folderDao().getPdfById(locked.itemId.toString()) }?.fileName != "secret.pdf" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        // The record's path, the file on disk and its password all follow the rename.
        assertEquals(renamed.path, io { db.folderDao().getPdfById(locked.itemId.toString()) }!!.dataPath)
        assertTrue(renamed.exists())
        PdfReader(renamed.path, "s3cret".toByteArray()).use { assertEquals(1, it.numberOfPages) }
    }

    /** Print (PdfLockedResultAction 20) asks the locked copy's password, then hands Android's print framework a copy that opens without it. */
    @Test
    @Config(shadows = [RecordingPrintManager::class, PageSizePdfRenderer::class, SizedPdfPage::class])
    fun printPrintsAnUnlockedCopy() {
        com.syneza.cam.scanner.free.activity.merge.activity.initFirebase(context) // the result IAP banner reads its remote settings
        // A one-page PDF to print; the shadows in this test's config record print jobs and give
        // PDF pages a size.
        val plain = File(context.cacheDir, "bill.pdf")
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(plain)); open(); add(Paragraph("page")); close() }
        ShadowEnvironment.addExternalDir("sdcard")
        val intent = Intent(context, PdfLockedResultedActivity::class.java)
            .putExtra("pdfModel", ImageItem(0, "9", plain.path, "bill.pdf", "1 KB", null, "Docs", "1", "b", null, 0, 0, 0))
            .putExtra("password", "s3cret")
        // The screen is built and the test waits until the locked copy exists.
        val activity = Robolectric.buildActivity(PdfLockedResultedActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 30_000
        while (activity.sourceItem == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        // The file check and the password check open only a file under half the free storage: 2 GB free here.
        ShadowStatFs.registerStats(context.getExternalFilesDir(null)!!, 1 shl 20, 1 shl 19, 1 shl 19)
        // The recorded adapters list is static, so it is emptied before the print to let single()
        // see only this job.
        RecordingPrintManager.adapters.clear()
        (activity.mBinding.actions.twPrint as TextView).performClick()
        // The password prompt appears only after the file checks, so the loop waits for a dialog
        // with a password field.
        while (ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.password_et) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        val prompt = ShadowDialog.getLatestDialog()
        prompt.findViewById<EditText>(R.id.password_et).setText("s3cret")
        assertEquals("OK", prompt.findViewById<TextView>(R.id.button_text).text.toString()) // the prompt's action, beside its cancel
        // The OK text view is the prompt's action.
        prompt.findViewById<View>(R.id.button_text).performClick()
        // Printing goes through the recording print manager; the loop waits until it holds an
        // adapter.
        while (RecordingPrintManager.adapters.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        // The adapter's file is read by calling its public getFile method through reflection.
        val printed = RecordingPrintManager.adapters.single().javaClass.getMethod("getFile").invoke(RecordingPrintManager.adapters.single()) as File
        // The printed file opens without a password and is not encrypted, with the source's one
        // page.
        PdfReader(printed.path).use { assertEquals(1, it.numberOfPages); assertTrue(!it.isEncrypted) }
    }

    /** E-mail (PdfLockedResultAction 7) hands the locked copy to the mail app through the share sheet. */
    @Test
    fun emailSendsTheLockedCopyToTheMailApp() {
        // A one-page PDF to send by e-mail.
        val plain = File(context.cacheDir, "memo.pdf")
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(plain)); open(); add(Paragraph("page")); close() }
        ShadowEnvironment.addExternalDir("sdcard")
        // Downloads stands inside the external storage, as on a device (the share provider's external root).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        val intent = Intent(context, PdfLockedResultedActivity::class.java)
            .putExtra("pdfModel", ImageItem(0, "10", plain.path, "memo.pdf", "1 KB", null, "Docs", "1", "b", null, 0, 0, 0))
            .putExtra("password", "s3cret")
        // Built without "from_created_docs", so the copy takes the listed path.
        val activity = Robolectric.buildActivity(PdfLockedResultedActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 30_000
        while (activity.sourceItem == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        (activity.mBinding.actions.twEmail as TextView).performClick()
        // The share sheet starts in the background; the loop keeps the first started intent, a
        // chooser.
        var chooser: Intent? = null
        while (chooser == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); chooser = shadowOf(activity).nextStartedActivity
        }
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The send intent is aimed at the mail app's package.
        assertEquals("com.google.android.gm", send.`package`)
        // The stream is a content URI; reading it through the content resolver with the password
        // shows that the locked copy is what gets sent.
        val sent = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        context.contentResolver.openInputStream(sent)!!.use { PdfReader(it, "s3cret".toByteArray()).use { pdf -> assertEquals(1, pdf.numberOfPages) } }
    }

    /** A listed PDF's locked result, once its locked copy is written. */
    private fun lockedResult(name: String, folderId: String? = null, stored: Boolean = false): PdfLockedResultedActivity {
        com.syneza.cam.scanner.free.activity.merge.activity.initFirebase(context) // the result IAP banner reads its remote settings
        // Writes a one-page PDF under the given name in the cache dir.
        val plain = File(context.cacheDir, name)
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(plain)); open(); add(Paragraph("page")); close() }
        ShadowEnvironment.addExternalDir("sdcard")
        // A null folderId or a false stored flag still puts the extra; the screen then treats the
        // PDF as listed and not opened from a folder.
        val intent = Intent(context, PdfLockedResultedActivity::class.java)
            .putExtra("pdfModel", ImageItem(0, "11", plain.path, name, "1 KB", null, "Docs", "1", "b", null, 0, 0, 0))
            .putExtra("password", "s3cret").putExtra("folder_id", folderId).putExtra("from_created_docs", stored)
        val activity = Robolectric.buildActivity(PdfLockedResultedActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 30_000
        // Returns only after sourceItem is set, or after 30 s with it still null.
        while (activity.sourceItem == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        return activity
    }

    /** Waits for what the screen starts next (the locked copy is first unlocked on IO). */
    private fun nextStarted(activity: PdfLockedResultedActivity, onMain: () -> Unit = {}): Intent? {
        // Polls for up to 30 s; onMain runs after each idle so a caller can answer dialogs before
        // the queue is read again.
        val end = System.currentTimeMillis() + 30_000
        var started: Intent? = null
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); onMain(); started = shadowOf(activity).nextStartedActivity
        }
        return started
    }

    /** Sign (PdfLockedResultAction 0) opens the sign screen on an unlocked copy of the locked copy; the locked copy and password go along. */
    @Test
    fun signOpensTheSignScreenOnTheLockedCopy() {
        // A listed PDF's locked result.
        val activity = lockedResult("deed.pdf")
        (activity.mBinding.actions.flSign as FrameLayout).performClick()
        // The sign screen starts after the locked copy is unlocked in the background.
        val sign = nextStarted(activity)!!
        assertEquals(SignatureActivity::class.java.name, sign.component?.className)
        // The sign screen gets the locked copy's path and its password so the signed result can be
        // locked again.
        assertEquals(activity.sourceItem!!.dataPath, sign.getStringExtra("extra_signature_locked_source_path"))
        assertEquals("s3cret", sign.getStringExtra("extra_signature_password"))
        // The file to sign opens without a password, so it is an unlocked copy.
        PdfReader(sign.getStringExtra("extra_signature_file_path")).use { assertEquals(1, it.numberOfPages) }
    }

    /** A stored document's locked copy, kept in the app's files, is signed through an open copy too: the sign screen gets the lock along. */
    @Test
    fun aStoredDocumentsLockedCopyIsSignedThroughAnOpenCopy() {
        // The same check for a stored document's copy kept in the app's files.
        val activity = lockedResult("lease.pdf", stored = true)
        (activity.mBinding.actions.flSign as FrameLayout).performClick()
        val sign = nextStarted(activity)!!
        assertEquals(activity.sourceItem!!.dataPath, sign.getStringExtra("extra_signature_locked_source_path"))
        assertEquals("s3cret", sign.getStringExtra("extra_signature_password"))
        // The sign screen again gets an unlocked file to work on.
        PdfReader(sign.getStringExtra("extra_signature_file_path")).use { assertEquals(1, it.numberOfPages) }
    }

    /** Watermark (PdfLockedResultAction 1) offers the watermark choice; its text row opens the watermark screen on the locked copy. */
    @Test
    fun watermarkOpensTheWatermarkScreenOnTheLockedCopy() {
        val activity = lockedResult("note.pdf")
        (activity.mBinding.actions.flWatermark as FrameLayout).performClick()
        // The watermark choice is a dialog; each round taps its text row if a shown dialog has
        // one, then reads what started.
        val watermark = nextStarted(activity) {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.text_watermark_row)?.performClick()
        }!!
        assertEquals(AddWatermarkActivity::class.java.name, watermark.component?.className)
        // The text row passes "TEXT" as the watermark source.
        assertEquals("TEXT", watermark.getStringExtra("extra_watermark_source"))
        assertEquals(activity.sourceItem!!.dataPath, watermark.getStringExtra("extra_watermark_locked_source_path"))
        assertEquals("s3cret", watermark.getStringExtra("extra_watermark_password"))
        // Like the sign screen, the watermark screen works on a copy that opens without a
        // password.
        PdfReader(watermark.getStringExtra("extra_watermark_file_path")).use { assertEquals(1, it.numberOfPages) }
    }

    /** Back (PdfLockedResultAction 19) from a result reached from a folder reopens that folder and closes the screen. */
    @Test
    fun backReturnsToTheFolderTheLockStartedIn() {
        // The result is entered with "folder_id" set to "42", as when the lock started in a
        // folder.
        val activity = lockedResult("plan.pdf", folderId = "42")
        // Back goes through the dispatcher, so the screen's own back callback runs.
        activity.onBackPressedDispatcher.onBackPressed()
        val folder = shadowOf(activity).nextStartedActivity
        assertEquals(com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity::class.java.name, folder.component?.className)
        // The folder screen reopens on the same folder id, and the result screen finishes.
        assertEquals("42", folder.getStringExtra("extra_folder_id"))
        assertTrue(activity.isFinishing)
    }
}
