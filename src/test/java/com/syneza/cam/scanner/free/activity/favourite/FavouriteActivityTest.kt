/*
 * Drives the favourites screen under Robolectric through its real entry point, the settings
 * screen's favourites row, and checks what each row action does to stored data, files and started
 * activities. Each test first seeds the Room database, which it reaches through Koin's global
 * context. Documents are seeded with `store`, raw `MyPage` SQL or a `FolderActionCallback` for a
 * PDF `ImageItem`. The test then calls `openFromSettings`, clicks rows, icons and dialog views,
 * and reads results back from the database, the filesystem or the intents recorded by the activity
 * shadows. Most work finishes off the main thread, so results are awaited by polling: idle the
 * main looper, check, and repeat until a 30-second deadline. Seeding must come before opening,
 * because `openFromSettings` waits for the list to gain a row.
 */
package com.syneza.cam.scanner.free.activity.favourite

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.performBlocking
import app.data.db.DocumentActionCallback
import app.favourite.PdfViewHolder
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.setting.SettingActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import document.usecases.DocumentUseCases
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import app.document.menu.DocumentMoreDialog

// The settings' favourites row opens the favourites screen, which lists the favourited stored document
// and opens a tapped one in the viewer; its favourite icon unfavourites the document; its rename stores the new title;
// its more sheet's delete, once confirmed, deletes it.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class FavouriteActivityTest {
    /**
     * Stops the global Koin context after every test, so no Koin instances carry over into the
     * next test's application.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Builds a `MyDocument` with the given id, title and favDate and writes it through
     * `DocumentActionCallback` on the folder DAO. The write runs inside `runBlocking` on the IO
     * dispatcher, so it has finished when `store` returns. A nonzero favDate gets a document
     * listed; the first test stores one with 0 and expects it to be left out.
     */
    private fun store(id: String, title: String, favDate: Long) = runBlocking(Dispatchers.IO) {
        // `GlobalContext.get()` needs a started Koin context by the time `store` is called.
        val db = GlobalContext.get().get<ScannerDatabase>()
        val document = MyDocument(id, title, "1700000000000", "1700000000000", "doc type pdf", "1", "", isFavDate = favDate)
        performBlocking(db, false, true, DocumentActionCallback(db.folderDao(), document, 1))
    }

    /**
     * Opens the screen the way a user would, then waits for its list to fill. It returns the
     * activity and its `RecyclerView` so tests can reach both rows and activity state.
     */
    private fun openFromSettings(): Pair<FavouriteActivity, RecyclerView> {
        // `setup()` takes the activity through create, start, resume and a layout pass, so the row
        // can be clicked and, later, view sizes are known.
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.binding.tvFav.performClick()
        // Robolectric only records started activities. `nextStartedActivity` returns and removes
        // the latest intent, which is checked here to target `FavouriteActivity`.
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(FavouriteActivity::class.java.name, intent.component?.className)

        // The favourites screen is built from the exact intent the settings row produced, so any
        // extras it carries reach the screen.
        val screen = Robolectric.buildActivity(FavouriteActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvFavDocs)
        // The list fills asynchronously. Each pass runs queued main-thread work and sleeps 20 ms
        // so background loads can post results, until a row appears or 30 s pass. On timeout it
        // returns an empty list and the caller's assertions fail instead of hanging.
        val end = System.currentTimeMillis() + 30_000
        while (list.childCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return screen to list
    }

    @Test
    fun settingsFavouritesListsTheFavouritedDocument() {
        // Both documents are stored, but only "Receipt" has a nonzero favDate. The count of 1
        // below shows the favDate of 0 keeps "Invoice" off the list.
        store("d1", "Receipt", 1700000000001)
        store("d2", "Invoice", 0)
        val (screen, list) = openFromSettings()
        assertEquals(1, list.childCount)
        assertEquals("Receipt", list.getChildAt(0).findViewById<TextView>(R.id.tvDocTitle).text.toString())

        // The click may post its start to the main looper; idling runs that before the started
        // intent is read.
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(InternalViewerActivity::class.java.name, opened.component?.className)
        // The viewer gets the whole `MyDocument` parcel under "doc obj send"; its `doc_id` ties it
        // to the tapped row.
        assertEquals("d1", opened.getParcelableExtra<MyDocument>("doc obj send")?.doc_id)
    }

    @Test
    fun theFavouriteIconUnfavouritesTheStoredDocument() {
        store("d1", "Receipt", 1700000000001)
        val (screen, list) = openFromSettings()
        (list.findViewHolderForAdapterPosition(0) as PdfViewHolder).favoriteView.performClick()
        // The stored value is read back through the app's own use cases instead of through the
        // screen, so the check covers what was persisted.
        val documents = GlobalContext.get().get<DocumentUseCases>()
        val end = System.currentTimeMillis() + 30_000
        // favDate starts at -1, not 0, so the loop runs at least once. Each pass does a blocking
        // IO read until the stored value becomes 0 or the deadline passes; there is no sleep,
        // because the read itself takes time.
        var favDate = -1L
        while (favDate != 0L && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            favDate = runBlocking(Dispatchers.IO) { (documents.getDocumentById("d1") as MyDocument).isFavDate }
        }
        assertEquals(0L, favDate)
        // The emptied list gives way to the empty state's text.
        val empty = screen.findViewById<TextView>(R.id.tvNoFavDocument)
        // This wait reuses the same deadline `end`, so the unfavourite and the empty-state change
        // share one 30-second budget.
        while (empty.visibility != android.view.View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(android.view.View.VISIBLE, empty.visibility)
        // The empty state must show the `favorites_empty_title` string, not merely become visible.
        assertEquals(screen.getString(R.string.favorites_empty_title), empty.text.toString())
    }

    @Test
    fun theRowRenameStoresTheNewTitle() {
        store("d1", "Receipt", 1700000000001)
        val (screen, list) = openFromSettings()
        val rename = list.getChildAt(0).findViewById<android.view.View>(R.id.flDocRename)
        // A nonzero width depends on the layout pass from `setup()`; together with a background,
        // it shows the icon is laid out and drawn rather than collapsed.
        assertEquals(true, rename.width > 0 && rename.background != null) // the row shows its rename icon to tap
        rename.performClick()
        // The rename dialog must already be held by the screen right after the click, with no
        // idling; the `!!` fails the test if it is not.
        val dialog = screen.documentRenameDialog!!
        dialog.findViewById<EditText>(R.id.nameField)!!.setText("Contract")
        dialog.findViewById<TextView>(R.id.confirmButton)!!.performClick()
        val documents = GlobalContext.get().get<DocumentUseCases>()
        val end = System.currentTimeMillis() + 30_000
        var title: String? = null
        // The title loop starts from null so the read happens at least once. It stops as soon as
        // the stored `doc_title` equals the new name.
        while (title != "Contract" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            title = runBlocking(Dispatchers.IO) { (documents.getDocumentById("d1") as MyDocument).doc_title }
        }
        assertEquals("Contract", title)
        // The screen clears `documentRenameDialog` to null once the dialog closes. This gets its
        // own deadline, because the rename wait may have used up `end`.
        val closed = System.currentTimeMillis() + 30_000
        while (screen.documentRenameDialog != null && System.currentTimeMillis() < closed) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, screen.documentRenameDialog)
    }

    // The row more sheet's merge (the view model's PDF of the document, FavouriteEventLauncher's MERGE) opens the
    // merge screen with the document's PDF.
    @Test
    fun theRowMoreSheetsMergeOpensTheMergeScreenWithTheDocumentsPdf() {
        store("d1", "Receipt", 1700000000001)
        // The file only needs to exist at a known path; this test compares paths, not contents.
        val pdf = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "receipt.pdf").apply { writeText("%PDF-1.4") }
        // A page row is written with raw SQL, bypassing the DAOs, to link page "p1" to document
        // "d1" with the file as its storage and thumb path. The column list has to match the
        // `MyPage` table, including the backquoted `index` column, which is a reserved word in
        // SQL.
        GlobalContext.get().get<ScannerDatabase>().openHelper.writableDatabase.execSQL(
            "INSERT INTO MyPage (page_id, document_id, storage_path, thumb_path, page_type, selected, `index`) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf("p1", "d1", pdf.path, pdf.path, "doc type pdf", 1, 0))
        val (screen, list) = openFromSettings()
        (list.findViewHolderForAdapterPosition(0) as PdfViewHolder).moreButtons[0].performClick()
        // Runs the posted work that shows the more sheet, so `getLatestDialog` returns it.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.panelExtra.performClick()
        // `peekNextStartedActivity` does not remove the intent, so the wait can check it over and
        // over and `nextStartedActivity` still gets it afterwards.
        val end = System.currentTimeMillis() + 30_000
        while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val merge = shadowOf(screen).nextStartedActivity
        assertEquals(com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity::class.java.name, merge.component?.className)
        // `single()` fails unless exactly one `ImageItem` is passed; with one stored page, that
        // item's `dataPath` must be the page's file.
        assertEquals(pdf.path, merge.getParcelableArrayListExtra<app.model.ImageItem>("key_Merge_selected_list")?.single()?.dataPath)
    }

    // The row more sheet's split of a document whose PDF is locked (FavouriteEventLauncher's SPLIT) asks for the
    // password and opens the split screen on the unlocked copy (FavouriteActionHandler 1).
    @Test
    fun theRowMoreSheetsSplitOfALockedPdfOpensTheUnlockedCopy() {
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        store("d1", "Receipt", 1700000000001)
        val pdf = java.io.File(ctx.filesDir, "receipt.pdf")
        // PDFBox for Android needs its resource loader set up with a context before documents are
        // built or opened.
        com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(ctx)
        // Writes a one-page PDF protected with "s3cret" as both owner and user password, so it
        // cannot be opened without it.
        com.tom_roush.pdfbox.pdmodel.PDDocument().use { it.addPage(com.tom_roush.pdfbox.pdmodel.PDPage()); it.protect(
            com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy("s3cret", "s3cret",
                com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission())); it.save(pdf) }
        GlobalContext.get().get<ScannerDatabase>().openHelper.writableDatabase.execSQL(
            "INSERT INTO MyPage (page_id, document_id, storage_path, thumb_path, page_type, selected, `index`) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf("p1", "d1", pdf.path, pdf.path, "doc type pdf", 1, 0))
        val (screen, list) = openFromSettings()
        (list.findViewHolderForAdapterPosition(0) as PdfViewHolder).moreButtons[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        (sheet as DocumentMoreDialog).mBinding.actionPanel.performClick()
        val end = System.currentTimeMillis() + 30_000
        // Compares by identity: the wait ends when a dialog other than the more sheet becomes the
        // latest one, meaning the password prompt has appeared.
        while (ShadowDialog.getLatestDialog() === sheet && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val ask = ShadowDialog.getLatestDialog()
        ask.findViewById<EditText>(R.id.password_et).setText("s3cret")
        ask.findViewById<TextView>(R.id.primary_text).performClick()
        // This wait shares the deadline `end` with the wait for the prompt.
        while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val split = shadowOf(screen).nextStartedActivity
        assertEquals(com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity::class.java.name, split.component?.className)
        // Only shows that the split screen was given a path other than the locked file; the copy's
        // contents are checked in the PDF-row split test below.
        assertTrue(split.getStringExtra("inputFile") != pdf.path)
    }

    // The row's share hands the favourite PDF document's file to the share sheet (through handleDocumentOperation).
    @Test
    fun theRowShareSendsTheDocumentsPdf() {
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The line above clears `FileProvider`'s static cache of path strategies, which outlives a
        // single test, so the provider builds its paths from this test's directories. An external
        // storage dir named "sdcard" is then registered for the share path to use.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        store("d1", "Receipt", 1700000000001)
        val pdf = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "receipt.pdf").apply { writeText("%PDF-1.4") }
        // Unlike the merge and split tests, the page is stored with selected 0; the share must
        // still include it.
        GlobalContext.get().get<ScannerDatabase>().openHelper.writableDatabase.execSQL(
            "INSERT INTO MyPage (page_id, document_id, storage_path, thumb_path, page_type, selected, `index`) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf("p1", "d1", pdf.path, pdf.path, "doc type pdf", 0, 0)) // stored unselected, as the app stores pages
        val (screen, list) = openFromSettings()
        list.getChildAt(0).findViewById<android.view.View>(R.id.flDocShare).performClick()
        val end = System.currentTimeMillis() + 30_000
        while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent in `EXTRA_INTENT`; the typed `getParcelableExtra`
        // overloads read it with its class.
        val send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        // For a stored document the stream extra is a list of Uris, and this test expects exactly
        // one, for the page's file.
        val uri = send.getParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.single()
        // The bytes are read back through the content resolver, so the Uri must resolve through
        // the provider to the same file contents.
        assertEquals("%PDF-1.4", screen.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
    }

    // A favourite PDF's row share sends its file to the share sheet.
    @Test
    fun aPdfRowsShareSendsItsFile() {
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        val pdf = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "report.pdf").apply { writeText("%PDF-1.7") }
        val db = GlobalContext.get().get<ScannerDatabase>()
        // A standalone PDF is stored as an `ImageItem` instead of a `MyDocument`. favDate is set
        // after construction, nonzero, so the favourites list shows it.
        val item = app.model.ImageItem(5, "u", pdf.path, pdf.name, "8", null, "pdfs", "1", "b", 0, 0).apply { favDate = 1700000000001 }
        runBlocking(Dispatchers.IO) { performBlocking(db, false, true, app.data.db.FolderActionCallback(db.folderDao(), item, 0)) }
        val (screen, list) = openFromSettings()
        list.getChildAt(0).findViewById<android.view.View>(R.id.flDocShare).performClick()
        // No polling here: the share start is already recorded when the click returns.
        val chooser = shadowOf(screen).nextStartedActivity
        val send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        // For a standalone PDF the stream extra is a single Uri, unlike the list sent for a stored
        // document.
        val uri = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        assertEquals("%PDF-1.7", screen.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
    }

    // A tapped favourite PDF opens in the viewer (FavouriteDocumentOpener); a locked one asks for its password first
    // and opens with the right one.
    @Test
    fun aPdfRowOpensInTheViewerOrAsksForItsPassword() {
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        // Makes `StatFs` on the external files dir report 1 shl 20 (1,048,576) blocks, with 1 shl
        // 19 (524,288) free and available, in place of Robolectric's unregistered default.
        org.robolectric.shadows.ShadowStatFs.registerStats(ctx.getExternalFilesDir(null)!!, 1 shl 20, 1 shl 19, 1 shl 19)
        com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(ctx)
        val db = GlobalContext.get().get<ScannerDatabase>()
        // Writes a one-page PDF, encrypted when a password is given, and makes it the only
        // favourite. It then opens the screen, taps the row and waits for the result, returning
        // the screen so its recorded starts can be read.
        fun tap(name: String, password: String?): FavouriteActivity {
            val pdf = java.io.File(ctx.filesDir, name)
            com.tom_roush.pdfbox.pdmodel.PDDocument().use { doc ->
                doc.addPage(com.tom_roush.pdfbox.pdmodel.PDPage())
                if (password != null) doc.protect(com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy(
                    password, password, com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission()))
                doc.save(pdf)
            }
            // Clearing every table makes sure the second call's list holds only the new file;
            // otherwise row 0 could still be "plain.pdf" from the first call.
            runBlocking(Dispatchers.IO) { db.clearAllTables() }
            val item = app.model.ImageItem(5, "u", pdf.path, pdf.name, "8", null, "pdfs", "1", "b", 0, 0).apply { favDate = 1700000000001 }
            runBlocking(Dispatchers.IO) { performBlocking(db, false, true, app.data.db.FolderActionCallback(db.folderDao(), item, 0)) }
            val (screen, list) = openFromSettings()
            list.getChildAt(0).performClick()
            val end = System.currentTimeMillis() + 30_000
            // The wait has two exits because a plain PDF starts the viewer at once, while a locked
            // one shows a password sheet instead. The `?.isShowing != true` form also covers there
            // being no dialog yet.
            while (shadowOf(screen).peekNextStartedActivity() == null && ShadowDialog.getLatestDialog()?.isShowing != true &&
                System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return screen
        }
        // A plain PDF opens directly, and the viewer gets the `ImageItem` under "doc pdf send".
        val opened = shadowOf(tap("plain.pdf", null)).nextStartedActivity
        assertEquals(InternalViewerActivity::class.java.name, opened.component?.className)
        assertEquals("plain.pdf", opened.getParcelableExtra("doc pdf send", app.model.ImageItem::class.java)?.fileName)

        val locked = tap("locked.pdf", "s3cret")
        // A locked PDF starts nothing until its password is given.
        assertEquals(null, shadowOf(locked).nextStartedActivity)
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // The sheet's confirm: a wrong password is refused and the sheet stays; the right one opens the viewer.
        fun confirm(password: String) {
            sheet.findViewById<EditText>(R.id.password_et).setText(password)
            sheet.findViewById<TextView>(R.id.primary_text).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        confirm("wrong")
        assertEquals(null, shadowOf(locked).nextStartedActivity)
        assertTrue(sheet.isShowing)
        // The refusal is shown as a toast with a custom view, whose `toast_text` must hold the
        // `password_mismatch` string.
        assertEquals(locked.getString(R.string.password_mismatch),
            org.robolectric.shadows.ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        confirm("s3cret")
        val viewer = shadowOf(locked).nextStartedActivity
        assertEquals(InternalViewerActivity::class.java.name, viewer.component?.className)
        assertEquals("locked.pdf", viewer.getParcelableExtra("doc pdf send", app.model.ImageItem::class.java)?.fileName)
        // The viewer also receives the accepted password as the "password" extra, and the sheet is
        // dismissed.
        assertEquals("s3cret", viewer.getStringExtra("password"))
        assertTrue(!sheet.isShowing)
    }

    // A favourite PDF row's more sheet (DocumentMoreBottomSheet, FavouriteOptionLambda 0): its delete, once confirmed,
    // deletes the PDF's row and file.
    @Test
    fun aPdfRowMoreSheetDeletesThePdfOnceConfirmed() {
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        val db = GlobalContext.get().get<ScannerDatabase>()
        val pdf = java.io.File(ctx.filesDir, "fav.pdf").apply { writeText("%PDF-1.4") }
        val item = app.model.ImageItem(5, "u", pdf.path, pdf.name, "8", null, "pdfs", "1", "b", 0, 0).apply { favDate = 1700000000001 }
        // Stores the PDF as the only favourite through `FolderActionCallback`, as in the share and
        // open tests.
        runBlocking(Dispatchers.IO) { performBlocking(db, false, true, app.data.db.FolderActionCallback(db.folderDao(), item, 0)) }
        val (_, list) = openFromSettings()
        (list.findViewHolderForAdapterPosition(0) as PdfViewHolder).moreButtons[0].performClick()
        // Idling shows the more sheet; the next idle shows the delete confirmation opened from it.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as app.document.menu.DocumentMoreBottomSheet).mBinding.buttonDeleteWrapper.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing is deleted until `deleteText` on the confirmation dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.deleteText).performClick()
        val sql = db.openHelper.readableDatabase
        val end = System.currentTimeMillis() + 30_000
        // `left` starts at 1 so the count query runs at least once. The loop ends when no
        // `PdfModel` row with the file's path remains.
        var left = 1
        while (left != 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            left = sql.query("SELECT COUNT(*) FROM PdfModel WHERE _data = ?", arrayOf(pdf.path)).use { it.moveToFirst(); it.getInt(0) }
        }
        assertEquals(0, left)
        // Deleting must remove the file on disk as well as its database row.
        assertTrue(!pdf.exists())
    }

    // A favourite PDF row's more sheet (PdfOptionAction): its merge opens the PDF list with the PDF's id stored; its
    // split opens the split screen on the file, a locked PDF's after its password (FavouriteExportCoroutine,
    // DispatchLambda 9) on the unlocked copy.
    @Test
    fun aPdfRowMoreSheetMergesAndSplitsThePdf() {
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        org.robolectric.shadows.ShadowStatFs.registerStats(ctx.getExternalFilesDir(null)!!, 1 shl 20, 1 shl 19, 1 shl 19)
        com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(ctx)
        val db = GlobalContext.get().get<ScannerDatabase>()
        // Like `tap`, it writes and stores one favourite PDF, but opens the row's more sheet and
        // returns it with the screen. The item's id is 7, and its last constructor argument is 1
        // for the encrypted file and 0 otherwise.
        fun sheet(name: String, password: String?): Pair<FavouriteActivity, app.document.menu.DocumentMoreBottomSheet> {
            val pdf = java.io.File(ctx.filesDir, name)
            com.tom_roush.pdfbox.pdmodel.PDDocument().use { doc ->
                doc.addPage(com.tom_roush.pdfbox.pdmodel.PDPage())
                if (password != null) doc.protect(com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy(
                    password, password, com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission()))
                doc.save(pdf)
            }
            runBlocking(Dispatchers.IO) { db.clearAllTables() }
            val item = app.model.ImageItem(7, "u", pdf.path, pdf.name, "8", null, "pdfs", "1", "b", 0, if (password != null) 1 else 0)
                .apply { favDate = 1700000000001 }
            runBlocking(Dispatchers.IO) { performBlocking(db, false, true, app.data.db.FolderActionCallback(db.folderDao(), item, 0)) }
            val (screen, list) = openFromSettings()
            (list.findViewHolderForAdapterPosition(0) as PdfViewHolder).moreButtons[0].performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return screen to ShadowDialog.getLatestDialog() as app.document.menu.DocumentMoreBottomSheet
        }
        // The same looper-idle-and-sleep poll as above, until `done` is true or 30 s pass.
        fun waitFor(screen: FavouriteActivity, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 30_000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
        val (screen, plain) = sheet("plain.pdf", null)
        plain.mBinding.buttonMergeWrapper.performClick()
        // Merge starts the PDF list straight from the click, with no wait.
        val merge = shadowOf(screen).nextStartedActivity
        assertEquals(com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity::class.java.name, merge.component?.className)
        // The `ImageItem` id 7 must be saved as "pdf_file_id" in the default shared preferences;
        // the default of -1 would mean nothing was saved.
        assertEquals(7, androidx.preference.PreferenceManager.getDefaultSharedPreferences(screen).getInt("pdf_file_id", -1))

        // Each `sheet` call clears the tables and opens a new screen, so this split sees only
        // "plain2.pdf".
        val (screen2, toSplit) = sheet("plain2.pdf", null)
        toSplit.mBinding.buttonSplitWrapper.performClick()
        waitFor(screen2) { shadowOf(screen2).peekNextStartedActivity() != null }
        val split = shadowOf(screen2).nextStartedActivity
        assertEquals(com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity::class.java.name, split.component?.className)
        // An unlocked PDF is split from its own file path, with no copy, and the sheet is
        // dismissed.
        assertEquals(java.io.File(ctx.filesDir, "plain2.pdf").path, split.getStringExtra("inputFile"))
        assertTrue(!toSplit.isShowing)

        val (screen3, locked) = sheet("locked.pdf", "s3cret")
        locked.mBinding.buttonSplitWrapper.performClick()
        // For the locked file, the split must show a new dialog, the password prompt, before
        // anything starts.
        waitFor(screen3) { ShadowDialog.getLatestDialog() !== locked }
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(null, shadowOf(screen3).peekNextStartedActivity())
        ask.findViewById<EditText>(R.id.password_et).setText("s3cret")
        ask.findViewById<TextView>(R.id.primary_text).performClick()
        waitFor(screen3) { shadowOf(screen3).peekNextStartedActivity() != null }
        val unlocked = shadowOf(screen3).nextStartedActivity
        assertEquals(com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity::class.java.name, unlocked.component?.className)
        val copy = java.io.File(unlocked.getStringExtra("inputFile")!!)
        // The copy must be a different, existing file.
        assertTrue(copy.exists() && copy.path != java.io.File(ctx.filesDir, "locked.pdf").path)
        // Loading with no password succeeds only if the copy is no longer protected, and its one
        // page must survive the copy.
        com.tom_roush.pdfbox.pdmodel.PDDocument.load(copy).use { assertEquals(1, it.numberOfPages) }
        assertTrue(!locked.isShowing)
    }

    @Test
    fun theRowMoreSheetDeletesTheDocumentOnceConfirmed() {
        store("d1", "Receipt", 1700000000001)
        // The screen is not needed; the delete is checked through the `MyDocument` table.
        val (_, list) = openFromSettings()
        (list.findViewHolderForAdapterPosition(0) as PdfViewHolder).moreButtons[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.titleRow.performClick()
        // Runs the work that shows the confirmation dialog opened by the sheet's delete row.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.deleteText).performClick()
        val db = GlobalContext.get().get<ScannerDatabase>().openHelper.readableDatabase
        val end = System.currentTimeMillis() + 30_000
        // Starting at 1 forces at least one count query. The loop ends when no `MyDocument` row
        // with id "d1" remains.
        var left = 1
        while (left != 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            left = db.query("SELECT COUNT(*) FROM MyDocument WHERE doc_id = ?", arrayOf("d1")).use { it.moveToFirst(); it.getInt(0) }
        }
        assertEquals(0, left)
    }

    // The more sheet's save row exports the document: its PDF is copied out to the public Downloads folder; its
    // compress row opens the compress levels for that PDF.
    @Test
    fun theRowMoreSheetSavesAndCompressesTheDocument() {
        // Registers an external storage dir so the public Downloads directory resolves under
        // Robolectric.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        store("d1", "Receipt", 1700000000001)
        val pdf = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "receipt.pdf").apply { writeText("%PDF-1.4") }
        GlobalContext.get().get<ScannerDatabase>().openHelper.writableDatabase.execSQL(
            "INSERT INTO MyPage (page_id, document_id, storage_path, thumb_path, page_type, selected, `index`) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf("p1", "d1", pdf.path, pdf.path, "doc type pdf", 1, 0))
        // Points the document's `thumb_path` at the same PDF file as its page.
        GlobalContext.get().get<ScannerDatabase>().openHelper.writableDatabase.execSQL(
            "UPDATE MyDocument SET thumb_path = ? WHERE doc_id = ?", arrayOf(pdf.path, "d1"))
        val (_, list) = openFromSettings()
        (list.findViewHolderForAdapterPosition(0) as PdfViewHolder).moreButtons[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.statsPanel.performClick()
        // The exported file is expected under Downloads in "PDF Scanner", named from the document
        // title "Receipt", not from the page file's name.
        val saved = java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "PDF Scanner/Receipt.pdf")
        val end = System.currentTimeMillis() + 30_000
        // Waits for a non-empty file, not just an existing one, since the file can exist before
        // its contents are written.
        while ((!saved.exists() || saved.length() == 0L) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("%PDF-1.4", saved.readText())

        (list.findViewHolderForAdapterPosition(0) as PdfViewHolder).moreButtons[0].performClick()
        // The more sheet is opened a second time, from the same row, for the compress action.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.compressPdfView.performClick()
        val end2 = System.currentTimeMillis() + 30_000
        // Polls by type, because other dialogs may appear in between; only the compress level
        // dialog ends the wait.
        while (ShadowDialog.getLatestDialog() !is app.datastore.mapping.CompressLevelDialog && System.currentTimeMillis() < end2) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val levels = ShadowDialog.getLatestDialog() as app.datastore.mapping.CompressLevelDialog
        // The levels dialog footer names the page file "receipt.pdf", not the document title used
        // for the exported file.
        assertEquals("receipt.pdf", (levels.binding.footerView as TextView).text.toString())
    }
}
