/*
 * Exercises the screen shown once a document is ready, where the document can be shared, saved,
 * printed, signed, renamed, moved, opened or sent to OCR. Most tests follow the same steps: write
 * page files under the app's files dir, store the document and its pages through the Koin-provided
 * Room database, start ShareActivity with the document under "doc obj send", and tap one action.
 * Many results arrive only after work that the looper alone does not finish. Those tests therefore
 * loop on idle() plus a short sleep until a started intent, a file, a row or a view change shows
 * up, or a wall-clock deadline passes. setUp and tearDown reset process-wide state between tests:
 * Firebase, FileProvider's static root cache, Remote Config defaults, Koin and Timber.
 */
package com.syneza.cam.scanner.free.activity.share

import android.content.Intent
import android.content.SharedPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import android.net.Uri
import android.os.Looper
import android.os.Environment
import android.view.View
import app.data.source.DocumentDataSource
import app.data.source.FolderDataSource
import app.model.MyPage
import com.syneza.cam.scanner.free.MyApplication
import com.hm.admanagerx.setPremium
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PageSizePdfRenderer
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.SizedPdfPage
import com.syneza.cam.scanner.free.activity.print.activity.RecordingPrintManager
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.activity.iap.revenueCat.RevenueCatActivity
import app.billing.remoteconfig.RemoteConfigManager
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.syneza.cam.scanner.free.activity.merge.activity.initFirebase
import org.junit.After
import org.junit.Before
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
import org.robolectric.shadows.ShadowEnvironment
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import timber.log.Timber
import java.io.File

/** The compress result opens the share screen, which shows the sizes and shares the PDF through the FileProvider; save and print. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class ShareActivityTest {
    // The result IAP banner reads its remote settings. FileProvider keeps each authority's roots statically, and every
    // test has its own data directory.
    @Before
    fun setUp() {
        initFirebase(RuntimeEnvironment.getApplication())
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() {
        // The premium tap's test sets the main paywall's config; the tests after it read the built-in one.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap<String, Any>()).let { while (!it.isComplete) Thread.sleep(10) }
        // Koin's context is global; stopping it lets the next test's application register a fresh
        // one.
        stopKoin()
        // Timber's trees are static, so trees planted while this test's application ran would
        // otherwise stay planted into the next test.
        Timber.uprootAll()
    }

    @Test
    fun compressedPdfIsShownAndShared() {
        val app = RuntimeEnvironment.getApplication()
        // Only a header is written. Sharing just needs a file at the page's path, not a parseable
        // PDF.
        val pdf = File(app.filesDir, "Report.pdf").apply { writeText("%PDF-1.4") }
        val doc = MyDocument("d1", "Report", "1", "1", "doc type pdf", "1", "")
        val source = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
        // Rows are written before the activity is built so its load finds them. Blocking on the IO
        // dispatcher keeps the Room calls off the test thread while still waiting for them to
        // finish.
        runBlocking(Dispatchers.IO) {
            source.updateDocument(doc)
            source.addPages(MyPage("p1", "d1", pdf.path, pdf.path, "pdf"))
        }
        // As the compress screen's NavigateToShare starts it.
        val intent = Intent(app, ShareActivity::class.java).putExtra("doc obj send", doc)
            .putExtra("key_feature_name", "compress_pdf")
            .putExtra("key_compress_original_bytes", 5_000_000L).putExtra("key_compress_compressed_bytes", 3_200_000L)
        // The byte-count extras above are the only source of the sizes the compress card shows.
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val info = activity.binding.ilCompressInfo
        assertEquals(View.VISIBLE, info.llCompressSizeInfo.visibility)
        // Worked numbers: 5,000,000 minus 3,200,000 leaves 1,800,000 bytes, and dividing by
        // 1,048,576 gives 1.7166, which is shown as 1.72 MB.
        assertEquals(app.getString(com.syneza.cam.scanner.free.R.string.lbl_saved_size, "1.72 MB"), info.tvSaving.text.toString())
        // The same 1,048,576 divisor gives 5,000,000 / 1,048,576 = 4.768, shown as 4.77 MB, and
        // 3,200,000 / 1,048,576 = 3.0518, shown as 3.05 MB.
        assertEquals("Original size 4.77 MB, now 3.05 MB", info.tvOriginalSize.text.toString())

        activity.binding.ilShareActions.twShare.performClick()
        var chooser: Intent? = null
        val end = System.currentTimeMillis() + 15_000
        // nextStartedActivity is read after each idle because the chooser is started only once the
        // share work completes. The 15 s deadline keeps a failure from hanging the run.
        while (chooser == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            chooser = shadowOf(activity).nextStartedActivity
            Thread.sleep(20)
        }
        // The chooser carries the real send intent under EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // A content URI under the app's provider authority means the file is exposed through
        // FileProvider rather than as a file path.
        assertEquals(listOf("content://com.syneza.cam.scanner.free.provider"), uris.map { "${it.scheme}://${it.authority}" })
        // single() also checks that exactly one file is attached.
        assertEquals("Report.pdf", uris.single().lastPathSegment)
    }

    /** The e-mail button sends the document's PDF to Gmail only. */
    @Test
    fun emailSendsThePdfToGmail() {
        val app = RuntimeEnvironment.getApplication()
        val pdf = File(app.filesDir, "Mail.pdf").apply { writeText("%PDF-1.4") }
        val doc = MyDocument("d10", "Mail", "1", "1", "doc type pdf", "1", "")
        runBlocking(Dispatchers.IO) {
            val source = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
            source.updateDocument(doc)
            source.addPages(MyPage("p10", "d10", pdf.path, pdf.path, "pdf"))
        }
        val activity = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("doc obj send", doc))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.binding.ilShareActions.twEmail.performClick()
        var chooser: Intent? = null
        // E-mail gets a 30 s deadline, twice the share test's.
        val end = System.currentTimeMillis() + 30_000
        while (chooser == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            chooser = shadowOf(activity).nextStartedActivity
            Thread.sleep(20)
        }
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // Setting the package limits the send intent to Gmail.
        assertEquals("com.google.android.gm", send.`package`)
        // Unlike share, e-mail attaches one URI as a single stream extra, not a list.
        assertEquals("Mail.pdf", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.lastPathSegment)
    }

    /**
     * The premium tap loads the main paywall's control model (here the RevenueCat paywall is on) and opens that paywall;
     * back from it as a premium user, the premium icon is hidden.
     */
    @Test
    fun premiumTapOpensThePaywallAndItsReturnHidesThePremiumIcon() {
        val app = RuntimeEnvironment.getApplication()
        // The inner paywall setting is itself a JSON string inside the outer JSON, hence the
        // escaped quotes. It turns the RevenueCat paywall on with placement "result_pro".
        val stored = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("pdf_scanner_monetization_config" to
            """{"revenue_cat_paywall":{"main_revenue_cat_paywall":"{\"isShow\":true,\"placement\":\"result_pro\"}"}}"""))
        // setDefaultsAsync returns a task; the test waits for it so the manager reads the new
        // defaults on the next line.
        while (!stored.isComplete) Thread.sleep(10)
        GlobalContext.get().get<RemoteConfigManager>().refreshOnIntent()
        val doc = MyDocument("d11", "Pro", "1", "1", "doc type pdf", "1", "")
        val activity = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("doc obj send", doc))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Before any purchase, the premium icon must show.
        assertEquals(View.VISIBLE, activity.binding.ilToolbar.ivPremium.visibility)

        activity.binding.ilToolbar.ivPremium.performClick()
        // The paywall is started for a result, so the shadow's for-result queue is polled. That
        // result is what later updates the icon.
        var paywall = shadowOf(activity).nextStartedActivityForResult
        val end = System.currentTimeMillis() + 15_000
        while (paywall == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            paywall = shadowOf(activity).nextStartedActivityForResult
        }
        assertEquals(RevenueCatActivity::class.java.name, paywall.intent.component!!.className)
        assertEquals("result_pro", paywall.intent.getStringExtra("placement"))
        // The paywall stand-in's purchase, then its close.
        app.setPremium(true)
        // Delivers RESULT_OK back to the activity as the paywall's answer. With premium already
        // set, the activity's result handling hides the icon.
        shadowOf(activity).receiveResult(paywall.intent, android.app.Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.binding.ilToolbar.ivPremium.visibility)
    }

    @Test
    fun backReturnsImagesFromAnotherAppToThatApp() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, ShareActivity::class.java).putExtra("user came from", 2)
            .putExtra("doc obj send", MyDocument("d2", "Scan", "1", "1", "doc type pdf", "1", ""))
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Goes through the dispatcher so the activity's registered back callback runs, the same
        // path as a system back.
        activity.onBackPressedDispatcher.onBackPressed()
        val end = System.currentTimeMillis() + 15_000
        // Finishing is awaited rather than a started activity, because this path should start
        // nothing.
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Images shared from another app go back there: the screen closes without opening Home.
        assertTrue(activity.isFinishing)
        // A null here means no Home screen or other activity was opened on the way out.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun signOpensTheSignatureScreenOnTheDocumentsPdf() {
        val app = RuntimeEnvironment.getApplication()
        val pdf = File(app.filesDir, "Signed.pdf").apply { writeText("%PDF-1.4") }
        val doc = MyDocument("d3", "Signed", "1", "1", "doc type pdf", "1", "")
        val source = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
        runBlocking(Dispatchers.IO) {
            source.updateDocument(doc)
            source.addPages(MyPage("p3", "d3", pdf.path, pdf.path, "pdf"))
        }
        val intent = Intent(app, ShareActivity::class.java).putExtra("doc obj send", doc)
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.binding.ilShareActions.flSign.performClick()
        var started: Intent? = null
        val end = System.currentTimeMillis() + 15_000
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(activity).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(SignatureActivity::class.java.name, started!!.component!!.className)
        // The signature screen receives the path of the page's stored file, the same file written
        // above.
        assertEquals(pdf.path, started.getStringExtra("extra_signature_file_path"))
    }

    /** Save copies the document's PDF to the device's Downloads/PDF Scanner, where it joins the PDF records; print hands it to Android's print framework. */
    @Test
    @Config(shadows = [RecordingPrintManager::class, PageSizePdfRenderer::class, SizedPdfPage::class])
    fun saveCopiesThePdfToTheDeviceAndPrintPrintsIt() {
        val app = RuntimeEnvironment.getApplication()
        // Registers an external storage directory so the Downloads copy has somewhere to go under
        // Robolectric.
        ShadowEnvironment.addExternalDir("sdcard")
        val pdf = File(app.filesDir, "Bill.pdf")
        // Unlike the header-only files, this one is a real one-page PDF built with PdfBox, for the
        // shadowed renderer and printing to read.
        PDDocument().use { it.addPage(PDPage()); it.save(pdf) }
        val doc = MyDocument("d4", "Bill", "1", "1", "doc type pdf", "1", "")
        val source = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
        runBlocking(Dispatchers.IO) {
            source.updateDocument(doc)
            source.addPages(MyPage("p4", "d4", pdf.path, pdf.path, "pdf"))
        }
        val activity = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("doc obj send", doc))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Polls for up to 15 s per call. A failed wait returns silently, leaving the assertion
        // after it to report the failure.
        fun waitFor(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 15_000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PDF Scanner/Bill.pdf")
        activity.binding.ilSaveActions.twSaveToStorage.performClick()
        // Waiting for equal lengths avoids reading a copy that is still being written. The byte
        // comparison after it proves the contents match.
        waitFor { saved.length() == pdf.length() }
        assertTrue(pdf.readBytes().contentEquals(saved.readBytes()))
        val db = GlobalContext.get().get<ScannerDatabase>().openHelper.readableDatabase
        // Counts rows in the PdfModel table whose _data column holds the copy's path.
        fun records() = db.query("SELECT COUNT(*) FROM PdfModel WHERE _data = ?", arrayOf(saved.path)).use { it.moveToFirst(); it.getInt(0) }
        // The record may be written after the file itself, so the test waits for it separately.
        waitFor { records() > 0 }
        // Exactly one row means saving added the copy to the records once.
        assertEquals(1, records())

        // The recorded adapters are kept statically, so earlier entries are cleared and only this
        // print is counted.
        RecordingPrintManager.adapters.clear()
        activity.binding.ilShareActions.twPrint.performClick()
        waitFor { RecordingPrintManager.adapters.isNotEmpty() }
        val printed = RecordingPrintManager.adapters.single()
        // The adapter's file is read through reflection. It must be the document's own PDF, not
        // the Downloads copy.
        assertEquals(pdf, printed.javaClass.getMethod("getFile").invoke(printed))
    }
    /** The compress card's rename tap opens the rename popup; the document takes the typed title and the screen shows it. */
    @Test
    fun renameTapRenamesTheDocumentAndShowsTheNewTitle() {
        val app = RuntimeEnvironment.getApplication()
        val pdf = File(app.filesDir, "Draft.pdf").apply { writeText("%PDF-1.4") }
        val doc = MyDocument("d5", "Draft", "1", "1", "doc type pdf", "1", "")
        val dao = GlobalContext.get().get<ScannerDatabase>().folderDao()
        runBlocking(Dispatchers.IO) {
            DocumentDataSource(dao).updateDocument(doc)
            DocumentDataSource(dao).addPages(MyPage("p5", "d5", pdf.path, pdf.path, "pdf"))
        }
        val activity = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("doc obj send", doc))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.binding.ilCompressInfo.tvViewPdf.performClick()
        // The tap's guard (FeatureFlags.enabled) comes back 300 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The rename popup is the most recent dialog once the delayed guard has let the tap
        // through.
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        sheet.findViewById<android.widget.EditText>(com.syneza.cam.scanner.free.R.id.nameField).setText("Final")
        sheet.findViewById<View>(com.syneza.cam.scanner.free.R.id.confirmButton).performClick()
        val end = System.currentTimeMillis() + 30_000
        // The new title reaches tvDocName only after the rename is stored, so the test polls for
        // up to 30 s.
        while (activity.binding.tvDocName.text.toString() != "Final" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Final", activity.binding.tvDocName.text.toString())
        // Renaming keeps the share screen open.
        assertTrue(!activity.isFinishing)
    }
    /** Back from a document kept in a folder opens that folder. */
    @Test
    fun backFromAFoldersDocumentOpensTheFolder() {
        val app = RuntimeEnvironment.getApplication()
        // The folderId makes back lead to the folder rather than Home.
        val doc = MyDocument("d6", "Receipt", "1", "1", "doc type pdf", "1", "", folderId = "f1")
        val db = GlobalContext.get().get<ScannerDatabase>()
        runBlocking(Dispatchers.IO) {
            // Without the folder row, there is no stored folder for back to open.
            FolderDataSource(db.pageDao()).insertFolder(Folder("f1", "Bills", null, "1", "1", ""))
            DocumentDataSource(db.folderDao()).updateDocument(doc)
        }
        val activity = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("doc obj send", doc))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.onBackPressedDispatcher.onBackPressed()
        var started: Intent? = null
        val end = System.currentTimeMillis() + 30_000
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(activity).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity::class.java.name, started!!.component!!.className)
        // The folder screen is opened on the document's own folder id.
        assertEquals("f1", started.getStringExtra("extra_folder_id"))
        // The share screen finishes as it hands over to the folder.
        assertTrue(activity.isFinishing)
    }
    /** With folders on, move opens the move screen on the document from its folder. */
    @Test
    fun moveOpensTheMoveScreenOnTheDocument() {
        val app = RuntimeEnvironment.getApplication()
        // Folder actions depend on this Remote Config default, so it is stored before the activity
        // is built.
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("folder_management_enabled" to true))
        val doc = MyDocument("d11", "Invoice", "1", "1", "doc type pdf", "1", "", folderId = "f2")
        val db = GlobalContext.get().get<ScannerDatabase>()
        runBlocking(Dispatchers.IO) {
            FolderDataSource(db.pageDao()).insertFolder(Folder("f2", "Bills", null, "1", "1", ""))
            DocumentDataSource(db.folderDao()).updateDocument(doc)
        }
        val end = System.currentTimeMillis() + 30_000
        // This wait and the poll below share one 30 s deadline taken from end.
        while (!defaults.isComplete && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("doc obj send", doc))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.binding.ilShareActions.twMove.performClick()
        var started: Intent? = null
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            started = shadowOf(activity).nextStartedActivity
        }
        assertEquals(com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity::class.java.name, started!!.component!!.className)
        // The move screen gets the document's id in a one-item list, together with the folder it
        // is moving from.
        assertEquals(arrayListOf("d11"), started.getStringArrayListExtra("extra_document_ids"))
        assertEquals("f2", started.getStringExtra("extra_source_folder_id"))
    }
    /** Extract text hands the document's first page, drawn from its PDF, to the OCR screen; the progress popup goes away. */
    @Test
    fun extractTextOpensTheOcrScreenOnTheDocumentsFirstPage() {
        val app = RuntimeEnvironment.getApplication()
        val pdf = File(app.filesDir, "Letter.pdf")
        PDDocument().use { it.addPage(PDPage()); it.save(pdf) }
        val doc = MyDocument("d7", "Letter", "1", "1", "doc type pdf", "1", "")
        runBlocking(Dispatchers.IO) {
            val source = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
            source.updateDocument(doc)
            source.addPages(MyPage("p7", "d7", pdf.path, pdf.path, "pdf"))
        }
        val activity = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("doc obj send", doc))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.binding.ilShareActions.twExtractText.performClick()
        var ocr: Intent? = null
        val end = System.currentTimeMillis() + 30_000
        // Waits for two things: OCR started, and the progress dialog present and hidden. A null
        // dialog makes `?.isShowing != false` true, so the loop keeps waiting until a dialog
        // exists and is dismissed.
        while ((ocr == null || activity.progressDialog?.isShowing != false) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            // The elvis operator keeps the first intent found, since nextStartedActivity removes
            // it from the queue and later reads return null.
            ocr = ocr ?: shadowOf(activity).nextStartedActivity
        }
        assertEquals(com.obmeren.ocr.activity.ui.OcrActivity::class.java.name, ocr!!.component!!.className)
        // A non-null decode shows that the page drawn from the PDF was written as a readable image
        // at keyImagePath.
        assertTrue(android.graphics.BitmapFactory.decodeFile(ocr.getStringExtra("keyImagePath")) != null)
        assertTrue(activity.progressDialog?.isShowing == false)
    }

    /** Open on a JPEG document shows its page in the in-app viewer's image pager. */
    @Test
    fun openShowsAJpegDocumentsPageInTheViewer() {
        val app = RuntimeEnvironment.getApplication()
        val jpg = File(app.filesDir, "page1.jpg")
        // A blank 100x140 bitmap saved as a JPEG gives the document a real image page to show.
        java.io.FileOutputStream(jpg).use { android.graphics.Bitmap.createBitmap(100, 140, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        val doc = MyDocument("d8", "Photo", "1", "1", "doc type jpeg", "1", jpg.path)
        runBlocking(Dispatchers.IO) {
            val source = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
            source.updateDocument(doc)
            source.addPages(MyPage("p8", "d8", jpg.path, jpg.path, "jpeg"))
        }
        val activity = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("doc obj send", doc))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.binding.ilSaveActions.twOpen.performClick()
        var started: Intent? = null
        val end = System.currentTimeMillis() + 30_000
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            started = shadowOf(activity).nextStartedActivity
        }
        // The viewer is built from the intent that the share screen started, so it loads what that
        // intent carries.
        val viewer = Robolectric.buildActivity(com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity::class.java, started!!).setup().get()
        // Images load after setup, so the same 30 s deadline is reused while waiting for the count
        // to change.
        while (viewer.imageCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One stored page must give exactly one image in the pager.
        assertEquals(1, viewer.imageCount)
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun theFeedbackPromptsYesOpensTheFeedbackScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The prompt depends on this Remote Config default, and the loop below waits for it before
        // the activity is built.
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("show_feedback_prompt" to true))
        val end = System.currentTimeMillis() + 30_000
        while (!defaults.isComplete && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // An odd visit count: this visit shows the prompt.
        GlobalContext.get().get<SharedPreferences>().edit().putInt("screen_visit_count", 1).commit()
        val doc = MyDocument("d9", "Prompt", "1", "1", "doc type pdf", "1", "")
        val activity = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("doc obj send", doc))
            .setup().get()
        val prompt = activity.binding.mediumFeedbackPrompt
        // The prompt becomes visible only after setup, so the test polls for it until the shared
        // deadline.
        while (prompt.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(View.VISIBLE, prompt.visibility)

        prompt.findViewById<View>(R.id.yesLayout).performClick()
        // No polling is needed here: the start is already queued when performClick returns.
        assertEquals(FeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
