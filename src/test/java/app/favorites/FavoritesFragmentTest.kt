/*
 * Drives HomeActivity's Favourites page under Robolectric, with the app's own Application and Koin
 * graph; the database is reached through GlobalContext. Each test first seeds rows straight into
 * the database, then openFavourites switches the pager and polls until the list shows rows. The
 * test then taps a row, an icon or a sheet entry. It polls the database, the started activities,
 * the latest dialog or the latest toast for the effect, idling the main looper between checks.
 * Polls give up after 30 s and leave the failure to the assertion that follows.
 */
package app.favorites

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.performBlocking
import app.data.db.DocumentActionCallback
import app.document.menu.DocumentMoreDialog
import app.favourite.PdfViewHolder
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

// The Favourites page of Home lists the favourited stored documents only, and opens a tapped one.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class FavoritesFragmentTest {
    /**
     * Koin is global; stopping it after each test lets the next test's application start it again.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Inserts the document inside performBlocking on the IO dispatcher, so the row exists before
     * Home opens. Only the favourite date varies. A non-zero date puts the document on the page,
     * and 0 keeps it off, as the first test checks.
     */
    private fun store(id: String, title: String, favDate: Long) = runBlocking(Dispatchers.IO) {
        val db = GlobalContext.get().get<ScannerDatabase>()
        val document = MyDocument(id, title, "1700000000000", "1700000000000", "doc type pdf", "1", "", isFavDate = favDate)
        performBlocking(db, false, true, DocumentActionCallback(db.folderDao(), document, 1))
    }

    /**
     * Returns the activity and the Favourites list once rows have loaded, or once the timeout
     * passes. The list may be empty then, and the caller's assertions decide.
     */
    private fun openFavourites(): Pair<HomeActivity, RecyclerView> {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        // Page 1 is the Favourites page. The idle lets the pager create the FavoritesFragment
        // looked up below.
        home.viewPager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val list = home.supportFragmentManager.fragments.filterIsInstance<FavoritesFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.rvFavDocs)
        // Rows come from a background load, so the loop idles the looper and sleeps 20 ms per pass
        // to give that load time to post.
        val end = System.currentTimeMillis() + 30_000
        while (list.childCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return home to list
    }

    @Test
    fun theFavouritesPageListsTheFavouritedDocument() {
        store("d1", "Receipt", 1700000000001)
        // A date of 0 leaves Invoice out of the list, so exactly one row is expected.
        store("d2", "Invoice", 0)
        val (_, list) = openFavourites()
        assertEquals(1, list.childCount)
        assertEquals("Receipt", list.getChildAt(0).findViewById<TextView>(R.id.tvDocTitle).text.toString())
    }

    @Test
    fun aTappedFavouriteOpensInTheViewer() {
        // Adds an external storage directory before Home starts.
        ShadowEnvironment.addExternalDir("storage")
        store("d1", "Receipt", 1700000000001)
        val (home, list) = openFavourites()
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity pops the most recent started intent, here the one the row tap sent.
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(InternalViewerActivity::class.java.name, opened.component?.className)
        // The document travels as a parcelable under "doc obj send", and its id identifies which
        // row was opened.
        assertEquals("d1", opened.getParcelableExtra<MyDocument>("doc obj send")?.doc_id)
    }

    // The row's more sheet: its delete row asks to confirm, and the confirmed delete removes the document.
    @Test
    fun theRowMoreSheetDeletesTheDocumentOnceConfirmed() {
        store("d1", "Receipt", 1700000000001)
        val (_, list) = openFavourites()
        (list.findViewHolderForAdapterPosition(0) as PdfViewHolder).moreButtons[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog() as DocumentMoreDialog
        sheet.mBinding.titleRow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog is now the confirmation, and deleteText confirms it.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.deleteText).performClick()
        // The raw SQLite handle lets the loop count rows without going through the app's DAOs.
        val db = GlobalContext.get().get<ScannerDatabase>().openHelper.readableDatabase
        val end = System.currentTimeMillis() + 30_000
        var left = 1
        // left starts at 1, so the query runs at least once. The delete happens off the main
        // thread, hence the polling until the count reaches 0.
        while (left != 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            left = db.query("SELECT COUNT(*) FROM MyDocument WHERE doc_id = ?", arrayOf("d1")).use { it.moveToFirst(); it.getInt(0) }
        }
        assertEquals(0, left)
    }

    // The more sheet's rename row and the row's rename icon (DocumentActionHandler 0's RENAME) store the new name.
    @Test
    fun theRowMoreSheetRenamesTheDocument() {
        store("d1", "Receipt", 1700000000001)
        val (_, list) = openFavourites()
        val db = GlobalContext.get().get<ScannerDatabase>().openHelper.readableDatabase
        // Fills the latest dialog's name field, confirms, then polls doc_title until it equals the
        // new name or 30 s pass.
        fun rename(to: String) {
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.nameField).setText(to)
            dialog.findViewById<TextView>(R.id.confirmButton).performClick()
            val end = System.currentTimeMillis() + 30_000
            var title = ""
            while (title != to && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                title = db.query("SELECT doc_title FROM MyDocument WHERE doc_id = ?", arrayOf("d1")).use { it.moveToFirst(); it.getString(0) }
            }
            assertEquals(to, title)
        }
        (list.findViewHolderForAdapterPosition(0) as PdfViewHolder).moreButtons[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.statsRow.performClick()
        rename("Invoice")
        // The second rename goes through the row's own rename icon and starts from the "Invoice"
        // title stored by the first.
        list.getChildAt(0).findViewById<android.view.View>(R.id.flDocRename).performClick()
        rename("Bill")
    }

    // A long press on a row starts the selection with that document selected (DocumentActionHandler 0's ITEM_LONG_CLICK).
    @Test
    fun aLongPressedRowStartsTheSelection() {
        store("d1", "Receipt", 1700000000001)
        val (home, list) = openFavourites()
        list.getChildAt(0).performLongClick()
        val end = System.currentTimeMillis() + 30_000
        // The ids come back through the database's selected rows, so an earlier (empty) row list may land first.
        while (home.homeViewModel.selectionFlow.value.selectedDocumentIds != setOf("d1") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Once the ids have arrived, selection mode must be on as well.
        assertEquals(true, home.homeViewModel.selectionFlow.value.isSelectionMode)
        assertEquals(setOf("d1"), home.homeViewModel.selectionFlow.value.selectedDocumentIds)
    }

    // The row's favourite icon unfavourites the document (DocumentActionHandler 0's FAVORITE).
    @Test
    fun theRowFavouriteIconUnfavouritesTheDocument() {
        store("d1", "Receipt", 1700000000001)
        val (home, list) = openFavourites()
        (list.findViewHolderForAdapterPosition(0) as PdfViewHolder).favoriteView.performClick()
        val db = GlobalContext.get().get<ScannerDatabase>().openHelper.readableDatabase
        val end = System.currentTimeMillis() + 30_000
        var fav = 1L
        while (fav != 0L && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Unfavouriting resets isFavDate to 0, so the loop polls the column until it reads 0.
            fav = db.query("SELECT isFavDate FROM MyDocument WHERE doc_id = ?", arrayOf("d1")).use { it.moveToFirst(); it.getLong(0) }
        }
        assertEquals(0L, fav)
        // The page's StateCollector 16 tells of it (DocumentFavoriteToggled).
        val end2 = System.currentTimeMillis() + 30_000
        // The toast is posted after the database change, so the loop idles the looper until one
        // appears.
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end2) shadowOf(Looper.getMainLooper()).idle()
        // The expected text is read from the app's resources by the raw id given.
        assertEquals(home.getString(0x7f130583), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
    }

    // The row's share icon (DocumentActionHandler 0's SHARE) and the more sheet's share row hand the document's PDF to
    // the share sheet.
    @Test
    fun theRowMoreSheetSharesTheDocumentsPdf() {
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The FileProvider path cache was just emptied, so the provider builds its paths again
        // with this test's storage directories.
        ShadowEnvironment.addExternalDir("sdcard")
        store("d1", "Receipt", 1700000000001)
        // The file holds only a PDF header. The share is checked by reading these bytes back
        // through the content URI.
        val pdf = java.io.File(RuntimeEnvironment.getApplication().filesDir, "receipt.pdf").apply { writeText("%PDF-1.4") }
        // A page row for d1 pointing at the file gives the document a PDF for sharing to hand out.
        GlobalContext.get().get<ScannerDatabase>().openHelper.writableDatabase.execSQL(
            "INSERT INTO MyPage (page_id, document_id, storage_path, thumb_path, page_type, selected, `index`) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf("p1", "d1", pdf.path, pdf.path, "doc type pdf", 1, 0))
        val (home, list) = openFavourites()
        // Popping every queued start leaves the queue empty, so waitForStart sees only the share's
        // chooser.
        while (shadowOf(home).nextStartedActivity != null) Unit // Home's own start (its permission request)
        // Waits for the chooser intent and unwraps the SEND intent inside it. It takes the one
        // stream URI from the list and reads the file through the content resolver.
        fun sharedText(): String {
            val send = waitForStart(home).also { assertEquals(Intent.ACTION_CHOOSER, it.action) }
                .getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            val uri = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.single()
            return home.contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        }
        // The row's share icon goes first, then the sheet's footerRow, and each must hand out the
        // same file.
        list.getChildAt(0).findViewById<android.view.View>(R.id.flDocShare).performClick()
        assertEquals("%PDF-1.4", sharedText())
        (list.findViewHolderForAdapterPosition(0) as PdfViewHolder).moreButtons[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.footerRow.performClick()
        assertEquals("%PDF-1.4", sharedText())
    }

    // The more sheet's convert row opens the document's pages.
    @Test
    fun theRowMoreSheetsConvertOpensTheDocumentsPages() {
        store("d1", "Receipt", 1700000000001)
        val (home, list) = openFavourites()
        while (shadowOf(home).nextStartedActivity != null) Unit // Home's own start (its permission request)
        (list.findViewHolderForAdapterPosition(0) as PdfViewHolder).moreButtons[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.headerLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(com.syneza.cam.scanner.free.activity.pages.PagesActivity::class.java.name, opened.component?.className)
        assertEquals("d1", opened.getParcelableExtra("doc obj send", MyDocument::class.java)?.doc_id)
    }

    // A tapped favourite PDF row opens the PDF in the viewer (the view model's OpenPdf, StateCollector's open through
    // FileOpenCoroutine).
    @Test
    fun aTappedFavouritePdfOpensInTheViewer() {
        val ctx = RuntimeEnvironment.getApplication()
        val pdf = java.io.File(ctx.filesDir, "plain.pdf")
        // PDFBox is initialised before a document is built. A real one-page PDF is saved so the
        // open path has a readable file.
        com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(ctx)
        com.tom_roush.pdfbox.pdmodel.PDDocument().use { it.addPage(com.tom_roush.pdfbox.pdmodel.PDPage()); it.save(pdf) }
        val db = GlobalContext.get().get<ScannerDatabase>()
        // favDate puts the file on the Favourites page. The last constructor argument is 0 here
        // and 1 in openPdfSheet when a password locks the file.
        val item = app.model.ImageItem(5, "u", pdf.path, pdf.name, "8", null, "pdfs", "1", "b", 0, 0).apply { favDate = 1700000000001 }
        // The item is stored inside performBlocking on the IO dispatcher before Home opens.
        runBlocking(Dispatchers.IO) { performBlocking(db, false, true, app.data.db.FolderActionCallback(db.folderDao(), item, 0)) }
        val (home, list) = openFavourites()
        while (shadowOf(home).nextStartedActivity != null) Unit // Home's own start (its permission request)
        list.getChildAt(0).performClick()
        val end = System.currentTimeMillis() + 30_000
        // peekNextStartedActivity only looks, so the intent is still queued for
        // nextStartedActivity to pop.
        while (shadowOf(home).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(InternalViewerActivity::class.java.name, opened.component?.className)
        // The file item travels as a parcelable under "doc pdf send".
        assertEquals("plain.pdf", opened.getParcelableExtra("doc pdf send", app.model.ImageItem::class.java)?.fileName)
    }

    // A favourite PDF row's more sheet (PdfMoreOptionsDialog, DocumentActionHandler2 0) on Home's Favourites page, over a
    // PDF locked with the password if one is given.
    private fun openPdfSheet(password: String? = null): Triple<HomeActivity, java.io.File, app.ui.binding.ScreenDetailBinding> {
        val ctx = RuntimeEnvironment.getApplication()
        val db = GlobalContext.get().get<ScannerDatabase>()
        // Without a password, the file is just a header. With one, it is overwritten by a one-page
        // PDF encrypted with that password as both owner and user password, and default
        // permissions.
        val pdf = java.io.File(ctx.filesDir, "fav.pdf").apply { writeText("%PDF-1.4") }
        if (password != null) {
            com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(ctx)
            com.tom_roush.pdfbox.pdmodel.PDDocument().use { it.addPage(com.tom_roush.pdfbox.pdmodel.PDPage()); it.protect(
                com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy(password, password,
                    com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission())); it.save(pdf) }
        }
        val item = app.model.ImageItem(5, "u", pdf.path, pdf.name, "8", null, "pdfs", "1", "b", 0, if (password != null) 1 else 0)
            .apply { favDate = 1700000000001 }
        runBlocking(Dispatchers.IO) { performBlocking(db, false, true, app.data.db.FolderActionCallback(db.folderDao(), item, 0)) }
        val (home, list) = openFavourites()
        while (shadowOf(home).nextStartedActivity != null) Unit // Home's own start (its permission request)
        (list.findViewHolderForAdapterPosition(0) as PdfViewHolder).moreButtons[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog() as app.document.menu.PdfMoreOptionsDialog
        // The sheet's mBinding is read through reflection with access checks lifted, giving the
        // tests its buttons.
        return Triple(home, pdf, app.document.menu.PdfMoreOptionsDialog::class.java.getDeclaredField("mBinding")
            .apply { isAccessible = true }.get(sheet) as app.ui.binding.ScreenDetailBinding)
    }

    /**
     * Polls up to 30 s, idling and sleeping 20 ms per pass, then pops the first queued started
     * intent.
     */
    private fun waitForStart(home: HomeActivity): Intent {
        val end = System.currentTimeMillis() + 30_000
        while (shadowOf(home).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return shadowOf(home).nextStartedActivity
    }

    // A PDF row's share icon sends its file to the share sheet.
    @Test
    fun aPdfRowsShareIconSendsItsFile() {
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        ShadowEnvironment.addExternalDir("sdcard")
        // The share icon is found in the fragment's view, which holds the one row, not in the
        // sheet that openPdfSheet left open.
        val (home, pdf, _) = openPdfSheet()
        home.supportFragmentManager.fragments.filterIsInstance<FavoritesFragment>().single().requireView()
            .findViewById<android.view.View>(R.id.flDocShare).performClick()
        val send = waitForStart(home).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // A single PDF file comes as one EXTRA_STREAM URI, where the document share above used a
        // list.
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        assertEquals(pdf.readText(), home.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
    }

    // The PDF sheet's delete, once confirmed, deletes the PDF's row and file.
    @Test
    fun aPdfRowMoreSheetDeletesThePdfOnceConfirmed() {
        val (_, pdf, sheet) = openPdfSheet()
        // buttonDeleteWrapper opens the confirmation, and its deleteText confirms.
        sheet.buttonDeleteWrapper.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.deleteText).performClick()
        val sql = GlobalContext.get().get<ScannerDatabase>().openHelper.readableDatabase
        val end = System.currentTimeMillis() + 30_000
        var left = 1
        while (left != 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // PDF rows are keyed by their file path in _data, so a count of 0 means the row is
            // gone.
            left = sql.query("SELECT COUNT(*) FROM PdfModel WHERE _data = ?", arrayOf(pdf.path)).use { it.moveToFirst(); it.getInt(0) }
        }
        assertEquals(0, left)
        // The delete removes the file from disk as well as the row.
        assertEquals(false, pdf.exists())
    }

    // The PDF sheet's rename stores the PDF under the new name.
    @Test
    fun aPdfRowMoreSheetRenamesThePdf() {
        val (_, pdf, sheet) = openPdfSheet()
        sheet.buttonRenameWrapper.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.nameField).setText("Invoice")
        dialog.findViewById<TextView>(R.id.confirmButton).performClick()
        // The new name gets .pdf and stays in the original folder, and the old file must be gone
        // afterwards.
        val renamed = java.io.File(pdf.parentFile, "Invoice.pdf")
        val end = System.currentTimeMillis() + 30_000
        while (!renamed.exists() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(true, renamed.exists())
        assertEquals(false, pdf.exists())
    }

    // The PDF sheet's split opens the split screen on the PDF's file.
    @Test
    fun aPdfRowMoreSheetOpensTheSplitScreen() {
        val (home, pdf, sheet) = openPdfSheet()
        sheet.buttonSplitWrapper.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity::class.java.name, opened.component?.className)
        // The split screen receives the file's path under "inputFile".
        assertEquals(pdf.path, opened.getStringExtra("inputFile"))
    }

    // A locked PDF's split asks for its password and opens the split screen on the unlocked copy.
    @Test
    fun aLockedPdfRowMoreSheetSplitsTheUnlockedCopy() {
        val (home, pdf, sheet) = openPdfSheet("s3cret")
        sheet.buttonSplitWrapper.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val ask = ShadowDialog.getLatestDialog()
        // Nothing starts until the password is given.
        assertEquals(null, shadowOf(home).peekNextStartedActivity())
        ask.findViewById<EditText>(R.id.password_et).setText("s3cret")
        // In this password dialog, primary_text confirms; the lock and unlock dialogs below
        // confirm with secondary_text.
        ask.findViewById<TextView>(R.id.primary_text).performClick()
        val opened = waitForStart(home)
        assertEquals(com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity::class.java.name, opened.component?.className)
        val copy = java.io.File(opened.getStringExtra("inputFile")!!)
        // The split screen gets a different, existing file, not the locked original.
        assertEquals(true, copy.exists() && copy.path != pdf.path)
    }

    // The PDF sheet's lock asks for a password and goes on to the lock with it.
    @Test
    fun aPdfRowMoreSheetLocksThePdfWithTheGivenPassword() {
        val (home, _, sheet) = openPdfSheet()
        sheet.buttonLockWrapper.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.password_et).setText("s3cret")
        // secondary_text confirms the password popup.
        popup.findViewById<TextView>(R.id.secondary_text).performClick()
        val next = waitForStart(home)
        // The lock screen starts with the typed password under "password".
        assertEquals(com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity::class.java.name, next.component?.className)
        assertEquals("s3cret", next.getStringExtra("password"))
    }

    // A locked PDF's unlock asks for its password and goes on to the unlock with it.
    @Test
    fun aLockedPdfRowMoreSheetUnlocksThePdfWithItsPassword() {
        val (home, _, sheet) = openPdfSheet("s3cret")
        sheet.buttonUnlockWrapper.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.password_et).setText("s3cret")
        popup.findViewById<TextView>(R.id.secondary_text).performClick()
        val next = waitForStart(home)
        // The unlock screen also receives the typed password under "password".
        assertEquals(com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity::class.java.name, next.component?.className)
        assertEquals("s3cret", next.getStringExtra("password"))
    }

    // The PDF sheet's compress opens the compress levels for the PDF.
    @Test
    fun aPdfRowMoreSheetCompressOpensTheCompressLevels() {
        val (_, _, sheet) = openPdfSheet()
        // The levels dialog appears only after posted work runs, so the loop waits for that dialog
        // type.
        sheet.btnCompress.performClick()
        val end = System.currentTimeMillis() + 30_000
        while (ShadowDialog.getLatestDialog() !is app.datastore.mapping.CompressLevelDialog && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val levels = ShadowDialog.getLatestDialog() as app.datastore.mapping.CompressLevelDialog
        // The dialog's footer shows the file name, "fav.pdf", as written by openPdfSheet.
        assertEquals("fav.pdf", (levels.binding.footerView as TextView).text.toString())
    }
}
