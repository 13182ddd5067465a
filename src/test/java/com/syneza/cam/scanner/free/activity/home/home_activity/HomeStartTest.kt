/*
 * Exercises HomeActivity's first tab on Robolectric. Documents are seeded straight into the
 * Koin-provided ScannerDatabase and Home is built with setup(). Each test then clicks real views,
 * or calls DocumentAdapter.onItemClick with an action tag, and polls until the list rows, dialogs,
 * started intents, view-model flows or database rows match. store writes a PDF-typed document,
 * openHome grants notifications and launches with EXTRA_SOURCE, and until idles the main looper
 * between checks. Several results are checked both in the list and by SQL on the open helper.
 */
package com.syneza.cam.scanner.free.activity.home.home_activity

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.room.util.performBlocking
import app.cropping.DocumentAdapter
import app.data.db.DocumentActionCallback
import app.datastore.mapping.CompressLevelDialog
import app.document.menu.DocumentMoreDialog
import files.PdfFromDocument
import app.home2.HomeFragment
import com.google.android.gms.ads.AdError
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdPaidEventTest
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.InterAdLoadCallback
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import timber.log.Timber
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy

// Home from the app start lists the documents stored in the app's database on its first tab (a tapped one opens in the viewer; with none, its empty message shows), and its
// tool grid starts the scan (the camera is told the tile's feature); a long press shows the rows' selection marks and a tapped row then joins the selection; a confirmed delete from the row's more menu removes the row, and the selection bar's confirmed delete only the selected one (after its select all, every one), its move opens the move screen;
// a rename from the row's menu stores the new title; the menu's split of a locked PDF opens the split screen once unlocked, its move the move screen; the row's more menu marks it a favourite, its save copies the PDF out, its compress shows the compress levels for it; the sort sheet reorders the list, the grid toggle shows it as a grid.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class HomeStartTest {
    /**
     * Each Robolectric test starts the application anew. stopKoin and uprootAll clear the global
     * Koin context and the Timber trees the previous run left.
     */
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * Every stored document has the type "doc type pdf", and date fills both date fields. Tests
     * pass date only to set the default newest-first order of the list.
     */
    private fun store(id: String, title: String, date: String = "1700000000000") = runBlocking(Dispatchers.IO) {
        val db = GlobalContext.get().get<ScannerDatabase>()
        val document = MyDocument(id, title, date, date, "doc type pdf", "1", "")
        // The work runs inside runBlocking on Dispatchers.IO because Room rejects access from the
        // test's main thread unless configured otherwise.
        performBlocking(db, false, true, DocumentActionCallback(db.folderDao(), document, 1))
    }

    /**
     * Polls check for at most 15 000 ms, idling the main looper and sleeping 20 ms between tries.
     * It returns without failing on timeout, so the assertion after each call is what reports a
     * miss.
     */
    private fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun openHome(): HomeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra(HomeActivity.EXTRA_SOURCE, "splash screen")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // no notification prompt at Home's start
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    }

    /**
     * single() throws unless exactly one HomeFragment is attached. Its itemList is the
     * RecyclerView that holds the rows.
     */
    private fun HomeActivity.list() = supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().itemList

    @Test
    fun homeListsTheStoredDocuments() {
        store("d1", "Receipt")
        val home = openHome()
        val list = home.list()
        // Rows are bound only after the stored data reaches the list, so the title is read once a
        // child exists.
        until { list.childCount > 0 }
        assertEquals("Receipt", list.getChildAt(0).findViewById<TextView>(R.id.tvDocTitle).text.toString())
        // With a row present the empty message stays GONE.
        assertEquals(View.GONE, home.findViewById<View>(R.id.tvEmptyMessage).visibility)

        // Granted before the tap, so no permission prompt stands between the scan tile and the
        // camera start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // selectedFeature is a static on HomeActivity that outlives earlier tests, so it is
        // cleared to show that this tap is what sets it.
        HomeActivity.selectedFeature = null
        home.findViewById<TextView>(R.id.tvScanDoc).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the idle the camera intent is already queued, so it is taken without polling.
        val camera = shadowOf(home).nextStartedActivity
        assertEquals("com.syneza.cam.scanner.free.activity.camera.CameraActivity", camera.component?.className)
        assertEquals("Document", camera.getStringExtra("user_selected_doc_type"))
        // the feature the camera's Mixpanel events name
        assertEquals("Scan Doc", HomeActivity.selectedFeature)
    }

    @Test
    fun withNoStoredDocumentHomeShowsItsEmptyMessage() {
        val home = openHome()
        val empty = home.findViewById<View>(R.id.tvEmptyMessage)
        // The empty message is polled because its visibility changes only after the empty result
        // reaches the list.
        until { empty.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(0, home.list().childCount)
    }

    @Test
    fun aTappedDocumentOpensInTheViewer() {
        store("d1", "Receipt")
        val home = openHome()
        val list = home.list()
        until { list.childCount > 0 }
        list.getChildAt(0).findViewById<View>(R.id.clDocItem).performClick()
        var viewer: Intent? = null
        // nextStartedActivity removes the intent from the queue, so the lambda keeps it in viewer
        // for the checks after the loop.
        until { viewer = shadowOf(home).nextStartedActivity; viewer != null }
        assertEquals("com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity", viewer?.component?.className)
        // The viewer receives the document under the "doc obj send" extra.
        assertTrue(viewer!!.hasExtra("doc obj send"))
    }

    // the tap that is due an interstitial: a show that fails still opens the document
    @Test
    fun aTappedDocumentOpensWhenItsDueAdFailsToShow() {
        store("d1", "Receipt")
        val home = openHome()
        val list = home.list()
        until { list.childCount > 0 }
        val inter = AdConfigManager.HOME_FILE_OPEN_INTER_AD
        AdsManagerX.loadInterAd(home, inter) // the loader as Home's own request sets it up
        // A callback built for that loader delivers a FilledInterstitialAd whose show at once
        // reports a failure through fullScreenContentCallback. The ad therefore counts as loaded
        // but never displays.
        InterAdLoadCallback(inter, AdsManagerX.interLoaders.getValue(inter), 0L, null, null)
            .onAdLoaded(AdPaidEventTest.FilledInterstitialAd {
                fullScreenContentCallback!!.onAdFailedToShowFullScreenContent(AdError(1, "internal", ""))
            })
        // sRetryCount is set to 100 for the tap. The finally block puts it back to 0 and removes
        // the loader, because both are statics that outlive this test's activity.
        HomeFragment.sRetryCount = 100
        try {
            list.getChildAt(0).findViewById<View>(R.id.clDocItem).performClick()
            var viewer: Intent? = null
            until { viewer = shadowOf(home).nextStartedActivity; viewer != null }
            // Despite the failed show, the viewer is still started for the tapped row.
            assertEquals("com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity", viewer?.component?.className)
        } finally {
            HomeFragment.sRetryCount = 0
            AdsManagerX.interLoaders.remove(inter)
        }
    }

    @Test
    fun aTapInSelectionModeSelectsTheRowInsteadOfOpeningIt() {
        store("d1", "Receipt")
        store("d2", "Invoice")
        val home = openHome()
        val list = home.list()
        until { list.childCount == 2 }
        list.getChildAt(0).findViewById<View>(R.id.clDocItem).performLongClick()
        // selection mode shows the rows' check marks
        val mark = { list.getChildAt(1).findViewById<View>(R.id.ivCheckbox).visibility }
        // The marks appear only once the view model's selection state reaches the rows, so the
        // test waits before tapping.
        until { mark() == View.VISIBLE }
        assertEquals(View.VISIBLE, mark())
        list.getChildAt(1).findViewById<View>(R.id.clDocItem).performClick()
        // The long-pressed row is already selected, so the second tap brings the set to both ids
        // rather than opening the viewer.
        until { home.homeViewModel.selectionFlow.value.selectedDocumentIds.size == 2 }
        assertEquals(setOf("d1", "d2"), home.homeViewModel.selectionFlow.value.selectedDocumentIds)
    }

    @Test
    fun aConfirmedDeleteRemovesTheDocument() {
        store("d1", "Receipt")
        val home = openHome()
        val list = home.list()
        until { list.childCount == 1 }
        val adapter = list.adapter as DocumentAdapter
        // The "doc_more_clicked" tag opens the DocumentMoreDialog, as the row's more button would.
        // The idle then lets the dialog show before it is read.
        adapter.onItemClick(adapter.getItem(0), "doc_more_clicked", 0)
        shadowOf(Looper.getMainLooper()).idle()
        // the menu's delete row (no view sends the list's "doc_delete_clicked")
        (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.titleRow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // deleteText in the confirm dialog carries out the delete. The menu row alone only asks
        // for confirmation.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.deleteText).performClick()
        until { list.childCount == 0 }
        assertEquals(0, list.childCount)
    }

    @Test
    fun aConfirmedDeleteOfTheSelectionRemovesOnlyTheSelectedDocument() {
        store("d1", "Receipt")
        store("d2", "Invoice")
        val home = openHome()
        val list = home.list()
        until { list.childCount == 2 }
        val adapter = list.adapter as DocumentAdapter
        // The row order is not assumed. The position holding d1 is looked up, so only that
        // document is long-pressed.
        val row = (0 until 2).first { (adapter.getItem(it) as MyDocument).doc_id == "d1" }
        list.getChildAt(row).findViewById<View>(R.id.clDocItem).performLongClick()
        until { home.homeViewModel.selectionFlow.value.selectedDocuments.map { it.doc_id } == listOf("d1") }
        home.findViewById<View>(R.id.tvSelectionDelete).performClick()
        until { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.deleteText).performClick()
        val db = GlobalContext.get().get<ScannerDatabase>().openHelper.readableDatabase
        // Reads every doc_id left in MyDocument, walking the cursor with generateSequence until
        // moveToNext returns false and the sequence ends.
        val stored = { db.query("SELECT doc_id FROM MyDocument").use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() } }
        // Both counts must reach 1 before the title check below reads the one remaining row.
        until { adapter.currentList.size == 1 && list.childCount == 1 }
        assertEquals(listOf("d2"), stored())
        assertEquals("Invoice", list.getChildAt(0).findViewById<TextView>(R.id.tvDocTitle).text.toString())
    }

    @Test
    fun theSelectionBarsSelectAllThenDeleteRemovesEveryDocument() {
        store("d1", "Receipt")
        store("d2", "Invoice")
        val home = openHome()
        val list = home.list()
        until { list.childCount == 2 }
        list.getChildAt(0).findViewById<View>(R.id.clDocItem).performLongClick()
        until { home.homeViewModel.selectionFlow.value.selectedDocuments.size == 1 }
        // Select all grows the selection from the one long-pressed document to both.
        home.findViewById<View>(R.id.tvSelectionAll).performClick()
        until { home.homeViewModel.selectionFlow.value.selectedDocuments.size == 2 }
        home.findViewById<View>(R.id.tvSelectionDelete).performClick()
        until { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.deleteText).performClick()
        val db = GlobalContext.get().get<ScannerDatabase>().openHelper.readableDatabase
        until { list.childCount == 0 }
        // The table itself is empty, not just the list.
        assertEquals(0, db.query("SELECT doc_id FROM MyDocument").use { it.count })
    }

    @Test
    fun aRenameFromTheListStoresTheNewTitle() {
        store("d1", "Receipt")
        val home = openHome()
        val list = home.list()
        until { list.childCount == 1 }
        val adapter = list.adapter as DocumentAdapter
        // The "doc_rename_clicked" tag opens the rename dialog directly, with its nameField and
        // confirmButton.
        adapter.onItemClick(adapter.getItem(0), "doc_rename_clicked", 0)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.nameField).setText("Invoice")
        dialog.findViewById<TextView>(R.id.confirmButton).performClick()
        // getChildAt can return null while rows rebind. The ?. calls then give the text "null"
        // instead of throwing, and the poll goes on until the row is back.
        val title = { list.getChildAt(0)?.findViewById<TextView>(R.id.tvDocTitle)?.text.toString() }
        until { title() == "Invoice" }
        assertEquals("Invoice", title())
    }

    @Test
    fun theMoreMenusRenameStoresTheNewTitleInTheDatabase() {
        store("d1", "Receipt")
        val home = openHome()
        val list = home.list()
        until { list.childCount == 1 }
        val adapter = list.adapter as DocumentAdapter
        adapter.onItemClick(adapter.getItem(0), "doc_more_clicked", 0)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.statsRow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.nameField).setText("Invoice")
        dialog.findViewById<TextView>(R.id.confirmButton).performClick()
        val db = GlobalContext.get().get<ScannerDatabase>().openHelper.readableDatabase
        // Reads d1's title straight from MyDocument, so the check covers the stored value and not
        // only the row.
        val stored = { db.query("SELECT doc_title FROM MyDocument WHERE doc_id = ?", arrayOf("d1")).use { it.moveToFirst(); it.getString(0) } }
        until { stored() == "Invoice" }
        assertEquals("Invoice", stored())
        // Confirming also dismisses the rename dialog.
        assertEquals(false, dialog.isShowing)
    }

    @Test
    fun theMoreMenuMarksTheDocumentAFavourite() {
        store("d1", "Receipt")
        val home = openHome()
        val list = home.list()
        until { list.childCount == 1 }
        val adapter = list.adapter as DocumentAdapter
        adapter.onItemClick(adapter.getItem(0), "doc_more_clicked", 0)
        shadowOf(Looper.getMainLooper()).idle()
        val menu = ShadowDialog.getLatestDialog() as DocumentMoreDialog
        // The menu's caption shows the tapped document's title.
        assertEquals("Receipt", menu.mBinding.captionText.text.toString())
        menu.mBinding.subtitleRow.performClick()
        // isFavDate starts at 0 for a stored document, and the wait ends once the menu's action
        // gives it a non-zero value.
        until { (adapter.getItem(0) as MyDocument).isFavDate != 0L }
        assertEquals(false, menu.isShowing)
        assertEquals(true, (adapter.getItem(0) as MyDocument).isFavDate != 0L)
        // a one-page document's menu offers no split (the split group holds the split row)
        assertEquals(View.GONE, menu.mBinding.actionPanel.visibility)
    }

    @Test
    fun theMoreMenusSaveCopiesThePdfToThePublicFolder() {
        ShadowEnvironment.addExternalDir("sdcard") // a phone's shared storage volume
        store("d1", "Receipt")
        val pdf = File(RuntimeEnvironment.getApplication().filesDir, "receipt.pdf").apply { writeText("%PDF-1.4") }
        // A page row is inserted by raw SQL with selected = 1 and index 0, and both paths point at
        // the PDF, so the save has a file to copy.
        GlobalContext.get().get<ScannerDatabase>().openHelper.writableDatabase.execSQL(
            "INSERT INTO MyPage (page_id, document_id, storage_path, thumb_path, page_type, selected, `index`) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf("p1", "d1", pdf.path, pdf.path, "pdf", 1, 0))
        val home = openHome()
        val list = home.list()
        until { list.childCount == 1 }
        val adapter = list.adapter as DocumentAdapter
        adapter.onItemClick(adapter.getItem(0), "doc_more_clicked", 0)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.statsPanel.performClick()
        // The copy is expected under Downloads at "PDF Scanner/Receipt.pdf", named from the stored
        // title "Receipt".
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PDF Scanner/Receipt.pdf")
        // A non-zero length is required too, so the check waits until the copy holds data.
        until { saved.exists() && saved.length() > 0 }
        assertTrue(saved.exists())
        assertEquals("%PDF-1.4", saved.readText())
    }

    @Test
    fun theMoreMenusCompressShowsTheCompressLevelsForTheDocument() {
        val pdf = File(RuntimeEnvironment.getApplication().filesDir, "receipt.pdf")
        // PDFBox-Android's resource loader must be initialised with a context before PDFBox is
        // used.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication())
        // Writes a one-page blank PDF as the document's file.
        PDDocument().use { doc -> doc.addPage(PDPage()); doc.save(pdf) }
        runBlocking(Dispatchers.IO) {
            val db = GlobalContext.get().get<ScannerDatabase>()
            // Unlike store, this document's last field carries the PDF path.
            val document = MyDocument("d1", "Receipt", "1700000000000", "1700000000000", "doc type pdf", "1", pdf.path)
            performBlocking(db, false, true, DocumentActionCallback(db.folderDao(), document, 1))
        }
        GlobalContext.get().get<ScannerDatabase>().openHelper.writableDatabase.execSQL(
            "INSERT INTO MyPage (page_id, document_id, storage_path, thumb_path, page_type, selected, `index`) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf("p1", "d1", pdf.path, pdf.path, "pdf", 1, 0))
        val home = openHome()
        val list = home.list()
        until { list.childCount == 1 }
        val adapter = list.adapter as DocumentAdapter
        adapter.onItemClick(adapter.getItem(0), "doc_more_clicked", 0)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.compressPdfView.performClick()
        until { ShadowDialog.getLatestDialog() is CompressLevelDialog }
        // The level dialog is confirmed only after the poll, which ends once it becomes the latest
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() is CompressLevelDialog)
        // The cast fails the test unless the controller's pdfTask is a PdfFromDocument.
        assertEquals("d1", (home.compressController.value.pdfTask as PdfFromDocument).a.doc_id)
    }

    @Test
    fun theMoreMenusSplitOfALockedPdfOpensTheSplitScreenOnceUnlocked() {
        store("d1", "Receipt")
        val context = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(context)
        val pdf = File(context.filesDir, "receipt.pdf")
        PDDocument().use { doc ->
            repeat(2) { doc.addPage(PDPage()) }
            // The same password serves as both owner and user password. It is the one typed into
            // the unlock dialog below.
            doc.protect(StandardProtectionPolicy("1234", "1234", AccessPermission()))
            doc.save(pdf)
        }
        // The page row points at the locked file, so the split has to open an encrypted PDF.
        GlobalContext.get().get<ScannerDatabase>().openHelper.writableDatabase.execSQL(
            "INSERT INTO MyPage (page_id, document_id, storage_path, thumb_path, page_type, selected, `index`) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf("p1", "d1", pdf.path, pdf.path, "pdf", 1, 0))
        val home = openHome()
        val list = home.list()
        until { list.childCount == 1 }
        val adapter = list.adapter as DocumentAdapter
        adapter.onItemClick(adapter.getItem(0), "doc_more_clicked", 0)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.actionPanel.performClick()
        // The unlock dialog appears only after the app finds the file locked, so the test waits
        // for its password field.
        until { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.password_et) != null }
        val unlock = ShadowDialog.getLatestDialog()
        unlock.findViewById<EditText>(R.id.password_et).setText("1234")
        assertEquals("OK", unlock.findViewById<TextView>(R.id.primary_text).text.toString()) // the action (secondary_text cancels)
        // The split screen starts only after this confirm with the right password.
        unlock.findViewById<View>(R.id.primary_text).performClick()
        until { shadowOf(home).peekNextStartedActivity() != null }
        val split = shadowOf(home).nextStartedActivity
        assertEquals("com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity", split.component?.className)
    }

    @Test
    fun theMoreMenusMoveOpensTheMoveScreenForTheDocument() {
        // FirebaseInitProvider is set up by hand so that FirebaseRemoteConfig.getInstance() has a
        // default app. The folder_management_enabled default is awaited before Home starts, so the
        // move tests run with that flag on.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("folder_management_enabled" to true))
        until { defaults.isComplete }
        store("d1", "Receipt")
        val home = openHome()
        val list = home.list()
        until { list.childCount == 1 }
        val adapter = list.adapter as DocumentAdapter
        adapter.onItemClick(adapter.getItem(0), "doc_more_clicked", 0)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.bodyLayout.performClick()
        until { shadowOf(home).peekNextStartedActivity() != null }
        val move = shadowOf(home).nextStartedActivity
        assertEquals("com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity", move.component?.className)
        // The move screen receives the document ids as a string list, here only d1.
        assertEquals(arrayListOf("d1"), move.getStringArrayListExtra("extra_document_ids"))
    }

    @Test
    fun theSelectionBarsMoveOpensTheMoveScreenForTheSelectedDocument() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("folder_management_enabled" to true))
        until { defaults.isComplete }
        store("d1", "Receipt")
        store("d2", "Invoice")
        val home = openHome()
        val list = home.list()
        until { list.childCount == 2 }
        val adapter = list.adapter as DocumentAdapter
        // The row order is not assumed. The position holding d1 is looked up, so only d1 is
        // selected for the move.
        val row = (0 until 2).first { (adapter.getItem(it) as MyDocument).doc_id == "d1" }
        list.getChildAt(row).findViewById<View>(R.id.clDocItem).performLongClick()
        until { home.homeViewModel.selectionFlow.value.selectedDocuments.map { it.doc_id } == listOf("d1") }
        home.findViewById<View>(R.id.tvSelectionMove).performClick()
        until { shadowOf(home).peekNextStartedActivity() != null }
        val move = shadowOf(home).nextStartedActivity
        assertEquals("com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity", move.component?.className)
        assertEquals(arrayListOf("d1"), move.getStringArrayListExtra("extra_document_ids"))
    }

    @Test
    fun theSortSheetsNameOrderReordersTheList() {
        // d1's date 1700000100000 is larger than d2's default 1700000000000, so under newest first
        // Receipt precedes Invoice.
        store("d1", "Receipt", "1700000100000")
        store("d2", "Invoice")
        val home = openHome()
        val list = home.list()
        val titles = { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvDocTitle).text.toString() } }
        until { list.childCount == 2 }
        // newest first until another order is picked
        assertEquals(listOf("Receipt", "Invoice"), titles())
        // tvSort opens the sort sheet, and the three taps below are made on its views.
        home.findViewById<View>(R.id.tvSort).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.id_7f0a069b).performClick()
        sheet.findViewById<View>(R.id.id_7f0a0698).performClick()
        sheet.findViewById<View>(R.id.id_7f0a0a7d).performClick()
        // By title, "Invoice" sorts before "Receipt", the reverse of the date order above.
        until { titles() == listOf("Invoice", "Receipt") }
        assertEquals(listOf("Invoice", "Receipt"), titles())
        assertTrue(home.homeViewModel.settingsFlow.value.sortByName)
    }

    @Test
    fun theGridToggleShowsTheListAsAGridAndBack() {
        store("d1", "Receipt")
        val home = openHome()
        val list = home.list()
        until { list.childCount == 1 }
        // The list starts in its non-grid layout.
        assertFalse(list.layoutManager is GridLayoutManager)
        home.findViewById<View>(R.id.ivGridToggle).performClick()
        // The wait needs both the new layout manager and a rebound child before the checks.
        until { list.layoutManager is GridLayoutManager && list.childCount == 1 }
        assertTrue(list.layoutManager is GridLayoutManager)
        // The grid choice is kept in the view model's settings as isGridView.
        assertTrue(home.homeViewModel.settingsFlow.value.isGridView)
        home.findViewById<View>(R.id.ivGridToggle).performClick()
        // The second tap returns the list to a non-grid layout manager.
        until { list.layoutManager !is GridLayoutManager }
        assertFalse(list.layoutManager is GridLayoutManager)
    }
}
