/*
 * Drives two PDF viewer activities through Robolectric with a VIEW intent on a freshly written
 * two-page PDF, then checks what each screen shows and which screens its buttons, toolbar items
 * and options rows start. openWithView prepares PDFBox, Firebase, storage access and network
 * state, writes the PDF, builds the activity and advances the main looper until pages appear or a
 * password prompt shows. Each test except the downloads path lookup starts with it. The built
 * controller is kept in a field so tearDown can take the activity down after each test. Started
 * screens are read from Robolectric's queue of started intents, which tap and waitForStarted
 * drain, skipping intents that do not match.
 */
package com.syneza.cam.scanner.free.activity.outsidepdfview

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.os.Environment
import android.provider.DocumentsContract
import app.util4.CommonUtils
import org.robolectric.shadows.ShadowContentResolver
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.model.ImageItem
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PageSizePdfRenderer
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.SizedPdfPage
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.print.activity.RecordingPrintManager
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.pdf3.isContinuousPages
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.time.Duration

/** A PDF that another app opens with VIEW shows in either viewer with its pages, and the exits go where the code says. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class OutPdfViewerActivityTest {

    /**
     * Set by openWithView and read only by tearDown; it stays null for the test that builds no
     * activity, and the safe calls then skip teardown.
     */
    private var controller: ActivityController<out Activity>? = null

    @After
    fun tearDown() {
        // Runs the remaining lifecycle steps in order, so a viewer still rendering or waiting on
        // timers is destroyed before the next test builds another.
        controller?.pause()?.stop()?.destroy()
        // Runs whatever the pause, stop and destroy callbacks posted, so nothing queued leaks into
        // the next test's looper.
        shadowOf(Looper.getMainLooper()).idle()
        // Clears the global Koin context, so the next test's application starts with no Koin
        // context left from this one.
        stopKoin()
    }

    /**
     * Online case: openWithView gives the active network the internet capability before the
     * activity is built.
     */
    @Test
    fun viewIntentShowsThePdfPages() = viewIntentShowsThePdfPages(online = true)

    /** Offline the open-with flow starts at once (no remote-config wait); the viewer still opens. */
    @Test
    fun viewIntentShowsThePdfPagesOffline() = viewIntentShowsThePdfPages(online = false)

    /** The second viewer (OutSidePdfViewerActivity) of the same VIEW filter. */
    @Test
    fun viewIntentShowsThePdfPagesInTheSecondViewer() {
        // The lambda tells openWithView how to read this viewer's page count while it waits for
        // the pages to load.
        val (activity, file) = openWithView(OutSidePdfViewerActivity::class.java, online = true) { it.pageCount }
        assertEquals(2, activity.pageCount)
        assertEquals(2, activity.binding.pdfViewViewer.pageCount)
        assertEquals(View.VISIBLE, activity.binding.pdfViewGroup.visibility)
        // The viewer may keep the opened file in selectedFile or only as filePath; either must be
        // the path written by openWithView.
        assertEquals(file.path, activity.selectedFile?.path ?: activity.filePath)
    }

    /** The viewer's exits: split, merge and sign open their screens on the shared PDF; back goes to Home. */
    @Test
    fun bottomMenuOpensSplitMergeAndSignAndBackGoesHome() {
        val (activity, file) = openWithView(OutPdfViewerActivity::class.java, online = true) { it.pageCount }
        // Taps the view with this id, or presses back when the id is 0, and returns the first
        // screen started afterwards, or null if none starts.
        fun tap(id: Int): Intent? {
            // Drains the started-intent queue first, so a screen started earlier is not taken as
            // the result of this tap.
            while (shadowOf(activity).nextStartedActivity != null) Unit // the entry flow's paywall
            if (id != 0) activity.findViewById<View>(id).performClick() else activity.onBackPressedDispatcher.onBackPressed()
            var started: Intent? = null
            // Up to 250 rounds of 20 ms real sleep and 100 ms of main-looper time, about 5 s real
            // and 25 s of looper time in all, for screens started after a delay.
            for (i in 0 until 250) {
                // Keeps the first intent found; the elvis stops a later empty poll from
                // overwriting it with null.
                started = shadowOf(activity).nextStartedActivity ?: started
                if (started != null) break
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
            return started
        }
        // Split must carry the shared file's path in its inputFile extra.
        val split = tap(R.id.splitItemLayout)!!
        assertEquals(SplitPagesActivity::class.java.name, split.component!!.className)
        assertEquals(file.path, split.getStringExtra("inputFile"))
        // For merge only the started screen's class is checked, with no extras.
        assertEquals(AllPdfActivity::class.java.name, tap(R.id.mergeItemLayout)!!.component!!.className)
        // The signature screen gets the same path under its own extra name.
        val sign = tap(R.id.signatureItemLayout)!!
        assertEquals(SignatureActivity::class.java.name, sign.component!!.className)
        assertEquals(file.path, sign.getStringExtra("extra_signature_file_path"))
        // Back from the viewer starts Home rather than only closing the viewer.
        assertEquals(HomeActivity::class.java.name, tap(0)!!.component!!.className)
    }

    /** The toolbar's print hands the opened PDF to the print framework. */
    @Test
    @Config(shadows = [RecordingPrintManager::class, PageSizePdfRenderer::class, SizedPdfPage::class])
    fun toolbarPrintPrintsTheOpenedPdf() {
        val (activity, file) = openWithView(OutPdfViewerActivity::class.java, online = true) { it.pageCount }
        // Empties the adapters recorded by earlier prints, so single() below sees only this print.
        RecordingPrintManager.adapters.clear()
        activity.binding.toolbar.menu.performIdentifierAction(R.id.printOption, 0)
        // The deadline is wall-clock time; each round runs all due looper tasks and sleeps so work
        // on other threads can post back.
        val end = System.currentTimeMillis() + 30_000
        while (RecordingPrintManager.adapters.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // single() throws if the print recorded no adapter or more than one.
        val adapter = RecordingPrintManager.adapters.single()
        // The adapter's file is read through a public getFile method found by reflection, and it
        // must be the opened PDF itself.
        assertEquals(file.path, (adapter.javaClass.getMethod("getFile").invoke(adapter) as File).path)
    }

    /** A locked PDF opens once its password is typed; the toolbar's print hands on its unlocked copy. */
    @Test
    @Config(shadows = [RecordingPrintManager::class, PageSizePdfRenderer::class, SizedPdfPage::class])
    fun toolbarPrintPrintsALockedPdfThroughItsUnlockedCopy() {
        // The password check and the loader open only a file under half the free storage: 2 GB free here.
        val app = RuntimeEnvironment.getApplication()
        // With 1 shl 20 blocks in all and 1 shl 19 free and available, the registered stats give
        // the app's external and internal file folders 2 GB free at Robolectric's 4096-byte block
        // size.
        for (dir in listOf(app.getExternalFilesDir(null)!!, app.filesDir)) ShadowStatFs.registerStats(dir, 1 shl 20, 1 shl 19, 1 shl 19)
        // The same password is set as user and owner password, so the viewer stops at its password
        // prompt; openWithView returns as soon as the prompt's field shows.
        val (activity, _) = openWithView(OutPdfViewerActivity::class.java, online = true, password = "1234") { it.pageCount }
        // The latest dialog is the password prompt that openWithView waited for.
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.password_et).setText("1234")
        // Confirms the typed password, after which the viewer opens the PDF in the background.
        popup.findViewById<View>(R.id.primary_text).performClick()
        RecordingPrintManager.adapters.clear()
        val end = System.currentTimeMillis() + 30_000
        // One deadline covers both waits, so the unlock and the print together get at most 30 s.
        while (activity.pageCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        activity.binding.toolbar.menu.performIdentifierAction(R.id.printOption, 0)
        while (RecordingPrintManager.adapters.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val adapter = RecordingPrintManager.adapters.single()
        val printed = adapter.javaClass.getMethod("getFile").invoke(adapter) as File
        // The printed file is a separate copy: it keeps both pages but carries no encryption.
        PDDocument.load(printed).use { assertEquals(2, it.numberOfPages); assertFalse(it.isEncrypted) }
    }

    /** The toolbar's share hands the opened PDF to the share chooser as a content URI. */
    @Test
    fun toolbarShareHandsThePdfOn() {
        val (activity, file) = openWithView(OutPdfViewerActivity::class.java, online = true) { it.pageCount }
        activity.binding.toolbar.menu.performIdentifierAction(R.id.shareOption, 0)
        // The chooser wraps the real send intent in EXTRA_INTENT; waitForStarted skips other
        // started screens until the chooser shows.
        val send = waitForStarted(activity) { it.action == Intent.ACTION_CHOOSER }!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Reading the URI through the content resolver must give exactly the bytes of the file on
        // disk, so the URI resolves to the opened PDF.
        assertArrayEquals(file.readBytes(), activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
    }

    /** The options sheet's lock row asks for a password and hands the opened PDF with it to the lock result screen. */
    @Test
    fun optionsLockRowHandsThePdfWithTheNewPasswordToTheLockScreen() {
        val (activity, file) = openWithView(OutPdfViewerActivity::class.java, online = true) { it.pageCount }
        // The three-dots item opens an AlertDialog whose list holds the options rows.
        activity.binding.toolbar.menu.performIdentifierAction(R.id.threeDots, 0)
        val rows = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Finds the row by its label rather than its position, so a change in row order does not
        // break the test; first throws if no row has that label.
        val lock = (0 until rows.adapter.count).first { rows.adapter.getItem(it) == activity.getString(R.string.lock_pdf) }
        rows.performItemClick(null, lock, lock.toLong())
        // Runs the row's click, which shows the password popup read below.
        shadowOf(Looper.getMainLooper()).idle()
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.password_et).setText("5678")
        // The secondary button confirms the new password here, unlike the primary one used by the
        // unlock prompt.
        popup.findViewById<View>(R.id.secondary_text).performClick()
        val started = waitForStarted(activity) { it.component?.className == PdfLockedResultedActivity::class.java.name }!!
        // The lock screen gets the PDF as an ImageItem whose dataPath is the opened file, and the
        // typed password as a separate extra.
        assertEquals(file.path, started.getParcelableExtra<ImageItem>("pdfModel")!!.dataPath)
        assertEquals("5678", started.getStringExtra("password"))
    }

    /** The second viewer's options sheet: the page-by-page row reloads the PDF page by page (sideways) and keeps that mode. */
    @Test
    fun optionsPageByPageRowReloadsThePdfPageByPage() {
        val (activity, _) = openWithView(OutSidePdfViewerActivity::class.java, online = true) { it.pageCount }
        // The second viewer starts in vertical, continuous scrolling.
        assertTrue(activity.binding.pdfViewViewer.isSwipeVertical)
        activity.binding.toolbar.menu.performIdentifierAction(R.id.threeDots, 0)
        val rows = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val row = (0 until rows.adapter.count).first { rows.adapter.getItem(it) == activity.getString(R.string.page_pager) }
        // The reload disposes the document that a render in progress on the viewer's thread reads: the renders end first.
        ShadowLooper.getAllLoopers().filter { it.thread.name == "PDF renderer" && it.thread.isAlive }.forEach { shadowOf(it).idle() }
        rows.performItemClick(null, row, row.toLong())
        val end = System.currentTimeMillis() + 30_000
        // The reload ends once the pages are back; the clock moves on, so the menu's 300 ms tap guard opens again.
        while ((activity.binding.pdfViewViewer.isSwipeVertical || activity.binding.pdfViewViewer.pageCount != 2) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertFalse(activity.binding.pdfViewViewer.isSwipeVertical)
        // The page-by-page choice is written to the preferences, not only applied to the current
        // view.
        assertFalse(activity.preferences.isContinuousPages)
        assertEquals(2, activity.binding.pdfViewViewer.pageCount)
    }

    /** A PDF that the downloads provider holds in a subfolder of Download resolves to its own file (the viewer's path lookup). */
    @Test
    fun aDownloadInASubfolderResolvesToItsFile() {
        val app = RuntimeEnvironment.getApplication()
        // The file holds only a PDF header, which is enough for a path lookup that never parses
        // it.
        val file = File(Environment.getExternalStorageDirectory(), "Download/sub/doc.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF") }
        // Both providers answer a row with the file's name and path, as the downloads providers do.
        val provider = object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
                MatrixCursor(projection).apply { addRow(projection!!.map { if (it == "_data") file.path else file.name }) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        }
        val docs = "com.android.providers.downloads.documents"
        // The same provider answers the documents authority and the plain downloads authority, so
        // the lookup finds the row whichever of the two it queries.
        ShadowContentResolver.registerProviderInternal(docs, provider)
        ShadowContentResolver.registerProviderInternal("downloads", provider)
        // Registering the provider with the package manager and giving it the documents-provider
        // intent filter lets the platform treat URIs of this authority as document URIs.
        val info = ProviderInfo().apply { authority = docs; packageName = app.packageName; name = "Downloads" }
        shadowOf(app.packageManager).addOrUpdateProvider(info)
        shadowOf(app.packageManager).addIntentFilterForProvider(ComponentName(app.packageName, "Downloads"), IntentFilter(DocumentsContract.PROVIDER_INTERFACE))

        // Builds a documents URI for document id 7 under the downloads authority; the lookup must
        // return the real path of the file in the subfolder.
        assertEquals(file.path, CommonUtils.getFilePathFromUri(app, DocumentsContract.buildDocumentUri(docs, "7")))
    }

    /** Polls up to 30 s for a started screen that [matches] (the entry flow's paywall and others are passed over). */
    private fun waitForStarted(activity: Activity, matches: (Intent) -> Boolean): Intent? {
        // Each round runs the main looper, then takes every queued started intent: the first that
        // matches is returned, and non-matching ones are removed from the queue and lost.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            var next = shadowOf(activity).nextStartedActivity
            while (next != null) {
                if (matches(next)) return next
                next = shadowOf(activity).nextStartedActivity
            }
            Thread.sleep(20)
        }
        // Null after 30 s of wall-clock time with no match; callers unwrap it with !!, which then
        // fails the test.
        return null
    }

    private fun viewIntentShowsThePdfPages(online: Boolean) {
        val (activity, file) = openWithView(OutPdfViewerActivity::class.java, online) { it.pageCount }
        assertEquals(2, activity.pageCount)
        assertEquals(2, activity.binding.pdfViewViewer.pageCount)
        assertEquals(View.VISIBLE, activity.binding.pdfViewGroup.visibility)
        // OutPdfViewerActivity may hold the file as pdfFile or only as filePath; either must be
        // the written path.
        assertEquals(file.path, activity.pdfFile?.path ?: activity.filePath)
    }

    private fun <A : Activity> openWithView(cls: Class<A>, online: Boolean, password: String? = null, pageCount: (A) -> Int): Pair<A, File> {
        val app = RuntimeEnvironment.getApplication()
        // PDFBox on Android needs its resource loader set up with a context before any document is
        // created or loaded.
        PDFBoxResourceLoader.init(app)
        // Initialises the default Firebase app only when none exists, since a second default
        // initialisation in the same process throws.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        // Gives Robolectric an external storage directory for the code that reads or writes there.
        ShadowEnvironment.addExternalDir("sdcard")
        // Allows all-files access for the app's uid, so storage-permission checks pass and no
        // settings screen is started.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED
        )
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Online means the active network reports the internet capability; offline leaves
        // Robolectric's default network without it.
        if (online) shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }) // else offline: Robolectric's network has no internet capability
        // Written in the app's private files folder, which every test gets afresh.
        val file = File(app.filesDir, "shared.pdf")
        PDDocument().use { doc ->
            repeat(2) { doc.addPage(PDPage()) }
            // With a password both user and owner password are that string, so opening needs it.
            if (password != null) doc.protect(StandardProtectionPolicy(password, password, AccessPermission()))
            doc.save(file)
        }
        // An explicit class with the VIEW action and a file URI mimics another app opening the PDF
        // with this viewer.
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf")
            .setClass(app, cls)

        // setup() takes the activity through create, start, resume and visible before the wait
        // below.
        val built = Robolectric.buildActivity(cls, intent).setup()
        controller = built
        val activity = built.get()
        // The open-with steps (consent, splash ad, paywall, interstitial) wait on timers before the viewer.
        for (i in 0 until 300) {
            // Stops once the viewer shows pages or, for a protected PDF, once the password
            // prompt's field shows; && binds tighter than ||, so the dialog check runs only when a
            // password was given.
            if (pageCount(activity) > 0 || password != null && ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.password_et) != null) break
            Thread.sleep(20)
            // Each of up to 300 rounds sleeps 20 ms and advances the main looper 200 ms, up to 60
            // s of looper time for timers in the entry flow.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }

        // Returns whether or not the wait succeeded; the callers' assertions then report a viewer
        // that never loaded.
        return activity to file
    }
}
