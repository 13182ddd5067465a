/*
 * Robolectric tests for the folder screen, run with the app's own MyApplication, so the real Koin
 * graph and Room ScannerDatabase come from GlobalContext. Each test seeds folders, documents and
 * pages through the data sources on Dispatchers.IO, then builds FolderActivity with the folder id
 * "f" and the "MIXED" browse mode. The tests drive the screen by tapping list rows, dialogs and
 * the more popup. They check the effects through started intents, toasts, dialogs, view model
 * state and direct SQL on the database. Because lists and stored writes arrive asynchronously,
 * settle() or a local wait pumps the main looper until the expected state shows. Several tests
 * first set the remote-config default "folder_management_enabled" to true.
 */
package com.syneza.cam.scanner.free.activity.folder.activity

import android.os.Looper
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.data.source.DocumentDataSource
import app.data.source.FolderDataSource
import app.folder3.FolderFragment
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.flow.first
import app.folder.usecase.FolderUseCases
import timber.log.Timber
import app.document.menu.DocumentMoreDialog
import app.model.ImageItem
import app.cropping.FolderDefaultViewHolder
import app.cropping.MoreActionViewHolder
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity

// A folder tapped on Home's Folders page opens its screen, which lists the folder's documents only and opens a
// tapped one; a document row's more sheet moves or deletes it.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class FolderActivityTest {
    /**
     * Cleanup between tests. Koin must be stopped before the next application start can start it
     * again, and uprootAll removes any Timber tree a test planted, so it stops collecting logs.
     */
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * Polls for up to 15 seconds and returns without failing on timeout. The assertions that
     * follow report a failure.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    // Stores folder "f" (Taxes) holding [doc] and its [pages], opens the folder's screen and waits for the row.
    private fun openFolderWith(doc: MyDocument, vararg pages: app.model.MyPage): FolderActivity {
        // Callers pass one document, since the wait below expects exactly one row.
        val db = GlobalContext.get().get<ScannerDatabase>()
        // The writes block until they finish, so the screen's first query already sees them.
        runBlocking(Dispatchers.IO) {
            // Stores folder "f" named "Taxes" with a null parent, which makes it a top-level
            // folder.
            FolderDataSource(db.pageDao()).insertFolder(Folder("f", "Taxes", null, "1", "1", ""))
            // updateDocument is how these tests store new documents, and the rows and queries
            // later in the tests show it.
            DocumentDataSource(db.folderDao()).updateDocument(doc)
            pages.forEach { DocumentDataSource(db.folderDao()).addPages(it) }
        }
        // The screen reads the folder to open from "extra_folder_id" and the browse mode from
        // "extra_browse_mode".
        val intent = Intent().putExtra("extra_folder_id", "f").putExtra("extra_browse_mode", "MIXED")
        val screen = Robolectric.buildActivity(FolderActivity::class.java, intent).setup().get()
        settle { screen.binding.rvDocuments.childCount == 1 }
        return screen
    }

    @Test
    fun anOpenedFolderListsItsDocumentsAndOpensATappedOne() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        // Turns folder management on as a default and waits until it is stored, before Home reads
        // it.
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("folder_management_enabled" to true))
        settle { defaults.isComplete }
        val db = GlobalContext.get().get<ScannerDatabase>()
        runBlocking(Dispatchers.IO) {
            FolderDataSource(db.pageDao()).insertFolder(Folder("f", "Taxes", null, "1", "1", ""))
            // Only d1 is stored in folder "f". d2 has no folder, which lets the test check that
            // the folder screen leaves it out.
            DocumentDataSource(db.folderDao()).updateDocument(MyDocument("d1", "Tax return", "10", "10", "doc", "1", "/a.jpg", folderId = "f"))
            DocumentDataSource(db.folderDao()).updateDocument(MyDocument("d2", "Receipt", "10", "10", "doc", "1", "/b.jpg"))
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Moves Home's pager to page index 1, the Folders page that the class comment names.
        home.viewPager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val folders = home.supportFragmentManager.fragments.filterIsInstance<FolderFragment>().single().binding.recyclerView
        settle { folders.childCount == 1 }
        folders.getChildAt(0).performClick()
        // The folder row's tap records the intent for the folder screen, which is then built from
        // that same intent.
        val opened = shadowOf(home).nextStartedActivity

        val screen = Robolectric.buildActivity(FolderActivity::class.java, opened).setup().get()
        val list = screen.binding.rvDocuments
        // The list and the title are filled asynchronously, so the test waits for both.
        settle { list.childCount == 1 && screen.binding.tvTitle.text.isNotEmpty() }
        assertEquals("Taxes", screen.binding.tvTitle.text.toString())
        // A width above 0 after layout shows the title was measured with room.
        assertEquals(true, screen.binding.tvTitle.width > 0) // shown, not squeezed out by the toolbar's actions
        // One row shows that d2, which is outside the folder, is not listed.
        assertEquals(1, list.childCount)
        assertEquals("Tax return", list.getChildAt(0).findViewById<TextView>(R.id.tvDocTitle).text.toString())

        list.getChildAt(0).findViewById<View>(R.id.clDocItem).performClick()
        settle { shadowOf(screen).peekNextStartedActivity() != null }
        val pages = shadowOf(screen).nextStartedActivity
        assertEquals(PagesActivity::class.java.name, pages.component?.className)
        // The pages screen receives the whole document as a Parcelable under "doc obj send".
        assertEquals("d1", pages.getParcelableExtra<MyDocument>("doc obj send")?.doc_id)
    }

    // Inside a folder: a subfolder named as a taken one (any case) is refused with the code's message, a new name is
    // stored under the open folder and listed, the sheet closes and the new folder opens; a tapped subfolder opens its
    // own screen, and back goes up.
    @Test
    fun aSubfolderIsCreatedUnlessTakenAndOpens() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("folder_management_enabled" to true))
        settle { defaults.isComplete }
        val folders = GlobalContext.get().get<FolderUseCases>().getChildFolders
        // Reads the first value the child-folder flow emits for "f", which is the folders stored
        // under it at that moment.
        fun children() = runBlocking(Dispatchers.IO) { folders.observeChildFolders("f").first() }
        runBlocking(Dispatchers.IO) {
            val source = FolderDataSource(GlobalContext.get().get<ScannerDatabase>().pageDao())
            source.insertFolder(Folder("f", "Taxes", null, "1", "1", ""))
            // Subfolder "s" is stored with parent "f". Its name "Old" differs from "old" only in
            // case.
            source.insertFolder(Folder("s", "Old", "f", "1", "1", ""))
        }
        val intent = Intent().putExtra("extra_folder_id", "f").putExtra("extra_browse_mode", "MIXED")
        val screen = Robolectric.buildActivity(FolderActivity::class.java, intent).setup().get()
        settle { screen.binding.rvFolders.childCount == 1 && screen.binding.tvTitle.text.isNotEmpty() }
        // Opens the new-folder sheet, types the name and confirms it. Each call shows a new
        // dialog.
        fun create(name: String) {
            screen.binding.tvNewFolder.performClick()
            val sheet = ShadowDialog.getLatestDialog()
            sheet.findViewById<EditText>(R.id.nameField).setText(name)
            sheet.findViewById<View>(R.id.confirmButton).performClick()
        }

        // "old" matches the stored "Old" except for case, so the name is refused and a toast
        // appears.
        create("old")
        settle { ShadowToast.getLatestToast() != null }
        // Collects every TextView text in a view tree. The toast uses a custom view, so its
        // message is searched inside that view.
        fun texts(v: View?): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        // The refusal text is a string resource formatted with the typed name as its argument, and
        // looked up by its raw id.
        assertEquals(true, screen.getString(2131952195, "old") in texts(ShadowToast.getLatestToast().view))
        create("New")
        // Waits for the second subfolder row and for the screen to start the new folder's screen.
        settle { screen.binding.rvFolders.childCount == 2 && shadowOf(screen).peekNextStartedActivity() != null }
        // Sorted, because the order of the child folders is not part of the check.
        assertEquals(listOf("New", "Old"), children().map { it.folder_name }.sorted())
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        val created = shadowOf(screen).nextStartedActivity
        // The started intent opens exactly the folder just stored, found by its id.
        assertEquals(children().single { it.folder_name == "New" }.folder_id, created.getStringExtra("extra_folder_id"))

        // Row 0 is a subfolder, and its tap starts another FolderActivity instead of reusing this
        // one.
        screen.binding.rvFolders.getChildAt(0).performClick()
        val sub = shadowOf(screen).nextStartedActivity
        assertEquals(FolderActivity::class.java.name, sub.component?.className)
        // Back on the folder screen finishes it, which returns to the parent.
        screen.binding.ivBack.performClick()
        assertEquals(true, screen.isFinishing)
    }

    // A document row's rename icon opens the rename sheet; the typed title is stored, listed, and the sheet closes.
    @Test
    fun aDocumentRowIsRenamed() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        val db = GlobalContext.get().get<ScannerDatabase>()
        val screen = openFolderWith(MyDocument("d1", "Tax return", "10", "10", "doc", "1", "/a.jpg", folderId = "f"))
        val list = screen.binding.rvDocuments
        list.getChildAt(0).findViewById<View>(R.id.flDocRename).performClick()
        // The screen keeps the open rename sheet in documentRenameDialog, and the test reaches its
        // fields through it.
        val sheet = screen.documentRenameDialog!!
        sheet.findViewById<EditText>(R.id.nameField)!!.setText("Invoice")
        sheet.findViewById<View>(R.id.confirmButton)!!.performClick()
        fun title() = (list.getChildAt(0)?.findViewById<TextView>(R.id.tvDocTitle))?.text.toString()
        // Waits for the list to redraw with the new title and for the sheet to close. The database
        // is checked next.
        settle { title() == "Invoice" && !sheet.isShowing }
        assertEquals("Invoice", title())
        assertEquals(false, sheet.isShowing)
        assertEquals("Invoice", runBlocking(Dispatchers.IO) { DocumentDataSource(db.folderDao()).getDocumentById("d1").doc_title })
    }

    // A document row's more sheet: move opens the move screen for that document, delete (once confirmed) deletes it.
    @Test
    fun aDocumentRowsMoreSheetMovesAndDeletes() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("folder_management_enabled" to true))
        settle { defaults.isComplete }
        val db = GlobalContext.get().get<ScannerDatabase>()
        val screen = openFolderWith(MyDocument("d1", "Tax return", "10", "10", "doc", "1", "/a.jpg", folderId = "f"))
        val list = screen.binding.rvDocuments
        // Each action closes the more sheet, so every use opens it again from row 0 and waits for
        // it to show.
        fun sheet(): DocumentMoreDialog {
            list.getChildAt(0).findViewById<View>(R.id.ivMore).performClick()
            settle { (ShadowDialog.getLatestDialog() as? DocumentMoreDialog)?.isShowing == true }
            return ShadowDialog.getLatestDialog() as DocumentMoreDialog
        }
        // The bodyLayout row leads to the move screen, as the assertions below check.
        sheet().mBinding.bodyLayout.performClick()
        settle { shadowOf(screen).peekNextStartedActivity() != null }
        val move = shadowOf(screen).nextStartedActivity
        assertEquals(MoveToFolderActivity::class.java.name, move.component?.className)
        // The move screen gets the document ids as a string list and the source folder as
        // "extra_source_folder_id".
        assertEquals(listOf("d1"), move.getStringArrayListExtra("extra_document_ids"))
        assertEquals("f", move.getStringExtra("extra_source_folder_id"))

        // The titleRow row leads to a confirm dialog. The test waits until the latest dialog is no
        // longer the more sheet, then confirms with deleteText.
        sheet().mBinding.titleRow.performClick()
        settle { ShadowDialog.getLatestDialog() !is DocumentMoreDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteText).performClick()
        settle { list.childCount == 0 }
        assertEquals(0, list.childCount)
        // Reads the table directly, so the deletion is checked in storage and not only in the
        // list.
        assertEquals(0, db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM MyDocument WHERE doc_id = ?", arrayOf("d1"))
            .use { it.moveToFirst(); it.getInt(0) })
    }

    // The more sheet's PDF operations reach their effect: merge opens the merge screen with the document's PDF; its
    // favourite row stores the favourite; its save row copies the document out to the public Downloads folder; its
    // compress row opens the compress levels for the document's file.
    @Test
    fun aDocumentRowsMoreSheetMergesFavouritesSavesAndCompresses() {
        val db = GlobalContext.get().get<ScannerDatabase>()
        // A page file whose text is "page". Its content shows up unchanged in the merge, save and
        // share results.
        val page = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "p.jpg").apply { writeText("page") }
        val screen = openFolderWith(MyDocument("d1", "Tax return", "10", "10", "doc", "2", page.path, folderId = "f"),
            app.model.MyPage("p1", "d1", page.path, page.path, "jpg"))
        val list = screen.binding.rvDocuments
        fun sheet(): DocumentMoreDialog {
            list.getChildAt(0).findViewById<View>(R.id.ivMore).performClick()
            settle { (ShadowDialog.getLatestDialog() as? DocumentMoreDialog)?.isShowing == true }
            return ShadowDialog.getLatestDialog() as DocumentMoreDialog
        }
        // panelExtra starts the merge screen. Its list holds one ImageItem for the document's file
        // path.
        sheet().mBinding.panelExtra.performClick()
        settle { shadowOf(screen).peekNextStartedActivity() != null }
        val merge = shadowOf(screen).nextStartedActivity
        assertEquals(CreatedPdfsActivity::class.java.name, merge.component?.className)
        assertEquals(page.path, merge.getParcelableArrayListExtra<ImageItem>("key_Merge_selected_list")?.single()?.dataPath)

        sheet().mBinding.subtitleRow.performClick()
        // isFavDate stays at 0 until the favourite is stored, so a value above 0 shows the
        // favourite took effect.
        fun favDate() = db.openHelper.readableDatabase.query("SELECT isFavDate FROM MyDocument WHERE doc_id = ?", arrayOf("d1"))
            .use { it.moveToFirst(); it.getLong(0) }
        settle { favDate() > 0 }
        assertEquals(true, favDate() > 0)

        // Adds an external storage directory, so the public Downloads directory exists for the
        // save.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        sheet().mBinding.statsPanel.performClick()
        // The saved copy is named after the document's title, "Tax return.pdf", inside a "PDF
        // Scanner" folder under Downloads.
        val saved = java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "PDF Scanner/Tax return.pdf")
        settle { saved.exists() && saved.length() > 0 }
        // The copy's text equals the page file's text, so the file is copied byte for byte.
        assertEquals("page", saved.readText())

        sheet().mBinding.compressPdfView.performClick()
        settle { ShadowDialog.getLatestDialog() is app.datastore.mapping.CompressLevelDialog }
        val levels = ShadowDialog.getLatestDialog() as app.datastore.mapping.CompressLevelDialog
        // The compress dialog's footer shows the file name of the document's path, here "p.jpg".
        assertEquals("p.jpg", (levels.binding.footerView as android.widget.TextView).text.toString())
    }

    // The more sheet's sign row opens the signature screen on the document's PDF, in the document's folder.
    @Test
    fun aDocumentRowsMoreSheetSignOpensTheSignatureScreen() {
        val page = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "p.jpg").apply { writeText("page") }
        val screen = openFolderWith(MyDocument("d1", "Tax return", "10", "10", "doc", "2", page.path, folderId = "f"),
            app.model.MyPage("p1", "d1", page.path, page.path, "jpg"))
        screen.binding.rvDocuments.getChildAt(0).findViewById<View>(R.id.ivMore).performClick()
        settle { (ShadowDialog.getLatestDialog() as? DocumentMoreDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.contentPanel.performClick()
        settle { shadowOf(screen).peekNextStartedActivity() != null }
        val sign = shadowOf(screen).nextStartedActivity
        assertEquals(com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity::class.java.name, sign.component?.className)
        assertEquals(page.path, sign.getStringExtra("extra_signature_file_path"))
        assertEquals("f", sign.getStringExtra("folder_id"))
    }

    // The more sheet's split of a locked PDF document asks its password first, then opens the split screen on the unlocked copy.
    @Test
    fun aDocumentRowsMoreSheetSplitsALockedPdfAfterItsPassword() {
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        val pdf = java.io.File(ctx.filesDir, "tax.pdf")
        // Free storage, which the password check reads before it opens the file.
        org.robolectric.shadows.ShadowStatFs.registerStats(ctx.getExternalFilesDir(null)!!, 1 shl 20, 1 shl 19, 1 shl 19)
        // PDFBox-Android loads its resources only after init, so init must run before the PDF is
        // created.
        com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(ctx)
        // Writes a one-page PDF encrypted with "s3cret" as both owner and user password, which
        // makes it a locked document.
        com.tom_roush.pdfbox.pdmodel.PDDocument().use { it.addPage(com.tom_roush.pdfbox.pdmodel.PDPage()); it.protect(
            com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy("s3cret", "s3cret",
                com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission())); it.save(pdf) }
        // The type "doc type pdf" is what sends this document down the PDF path, both here and in
        // the viewer test.
        val screen = openFolderWith(MyDocument("d1", "Tax return", "10", "10", "doc type pdf", "1", pdf.path, folderId = "f"),
            app.model.MyPage("p1", "d1", pdf.path, pdf.path, "doc type pdf"))
        screen.binding.rvDocuments.getChildAt(0).findViewById<View>(R.id.ivMore).performClick()
        settle { (ShadowDialog.getLatestDialog() as? DocumentMoreDialog)?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog() as DocumentMoreDialog
        sheet.mBinding.actionPanel.performClick()
        // Waits for a dialog other than the more sheet, the password prompt, and then types the
        // password and confirms it.
        settle { ShadowDialog.getLatestDialog() !== sheet }
        val ask = ShadowDialog.getLatestDialog()
        ask.findViewById<EditText>(R.id.password_et).setText("s3cret")
        ask.findViewById<TextView>(R.id.primary_text).performClick()
        settle { shadowOf(screen).peekNextStartedActivity() != null }
        val split = shadowOf(screen).nextStartedActivity
        assertEquals(com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity::class.java.name, split.component?.className)
        // The split screen's "inputFile" is not the locked file's path, which shows it works on a
        // different, unlocked copy.
        assertEquals(false, split.getStringExtra("inputFile") == pdf.path)
    }

    // A tapped PDF-type document opens in the internal viewer (its pages screen is for image documents).
    @Test
    fun aTappedPdfDocumentOpensInTheViewer() {
        // The path points to a .jpg, yet the document opens in the viewer, so the type field and
        // not the file decides where a tapped row goes.
        val screen = openFolderWith(MyDocument("d1", "Form", "10", "10", "doc type pdf", "1", "/a.jpg", folderId = "f"))
        val list = screen.binding.rvDocuments
        list.getChildAt(0).findViewById<View>(R.id.clDocItem).performClick()
        settle { shadowOf(screen).peekNextStartedActivity() != null }
        val viewer = shadowOf(screen).nextStartedActivity
        assertEquals(InternalViewerActivity::class.java.name, viewer.component?.className)
        assertEquals("d1", viewer.getParcelableExtra<MyDocument>("doc obj send")?.doc_id)
    }

    // A subfolder's menu on the folder screen renames it, then deletes it (empty: at once).
    @Test
    fun aSubfoldersMenuRenamesAndDeletesIt() {
        val folders = GlobalContext.get().get<FolderUseCases>().getChildFolders
        fun children() = runBlocking(Dispatchers.IO) { folders.observeChildFolders("f").first() }
        runBlocking(Dispatchers.IO) {
            val source = FolderDataSource(GlobalContext.get().get<ScannerDatabase>().pageDao())
            source.insertFolder(Folder("f", "Taxes", null, "1", "1", ""))
            // The last Folder argument holds the colour string "#3DADFF" for this subfolder.
            source.insertFolder(Folder("s", "Old", "f", "1", "1", "#3DADFF"))
        }
        val intent = Intent().putExtra("extra_folder_id", "f").putExtra("extra_browse_mode", "MIXED")
        val screen = Robolectric.buildActivity(FolderActivity::class.java, intent).setup().get()
        settle { screen.binding.rvFolders.childCount == 1 }
        // Opens row 0's menu. The row's holder can be either of two view holder types, and both
        // expose trailingIcon.
        fun menu(): android.app.Dialog {
            val holder = screen.binding.rvFolders.findViewHolderForAdapterPosition(0)
            val more = (holder as? FolderDefaultViewHolder)?.binding?.trailingIcon ?: (holder as MoreActionViewHolder).binding.trailingIcon
            val before = ShadowDialog.getLatestDialog()
            (more as View).performClick()
            // Waits until a new dialog, one that holds del_btn, replaces the one shown before the
            // click.
            settle { ShadowDialog.getLatestDialog().let { it !== before && it?.findViewById<View>(R.id.del_btn) != null } }
            return ShadowDialog.getLatestDialog()
        }
        // The merge_folder row opens the rename sheet, which is then typed into and confirmed.
        menu().findViewById<View>(R.id.merge_folder).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.nameField).setText("Receipts")
        sheet.findViewById<View>(R.id.confirmButton).performClick()
        // The rename goes to storage, and the child-folder flow then shows only the new name.
        settle { children().map { it.folder_name } == listOf("Receipts") && !sheet.isShowing }
        assertEquals(listOf("Receipts"), children().map { it.folder_name })
        assertEquals(false, sheet.isShowing)

        // The subfolder holds no documents, so del_btn deletes it without a confirm dialog.
        menu().findViewById<View>(R.id.del_btn).performClick()
        settle { children().isEmpty() && screen.binding.rvFolders.childCount == 0 }
        assertEquals(emptyList<Folder>(), children())
    }

    // A document row's share, and its more sheet's share, hand the document's page files to the share sheet.
    @Test
    fun aDocumentRowsShareSendsItsPages() {
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Adds external storage for the share step, and the page file is read back through the
        // share Uri.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        val page = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "p.jpg").apply { writeText("page") }
        val screen = openFolderWith(MyDocument("d1", "Tax return", "10", "10", "doc type jpeg", "1", page.path, folderId = "f"),
            app.model.MyPage("p1", "d1", page.path, page.path, "jpg"))
        val fromSheet = {
            screen.binding.rvDocuments.getChildAt(0).findViewById<View>(R.id.ivMore).performClick()
            settle { (ShadowDialog.getLatestDialog() as? DocumentMoreDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.footerRow.performClick()
        }
        // Runs the same checks for two paths: the row's own share icon and the more sheet's
        // footerRow.
        for (share in listOf({ screen.binding.rvDocuments.getChildAt(0).findViewById<View>(R.id.flDocShare).performClick() }, fromSheet)) {
            share()
            settle { shadowOf(screen).peekNextStartedActivity() != null }
            // The started intent is a chooser, and the send intent it wraps sits under
            // EXTRA_INTENT.
            val send = shadowOf(screen).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            val uri = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.single()
            // Reading the shared Uri through the content resolver gives back the page file's text.
            assertEquals("page", screen.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
        }
    }

    // A long-pressed row starts the selection: the bar shows the count, and its delete (once confirmed) deletes the
    // selected document and leaves selection mode.
    @Test
    fun aLongPressedRowIsSelectedAndDeletedFromTheBar() {
        val db = GlobalContext.get().get<ScannerDatabase>()
        val screen = openFolderWith(MyDocument("d1", "Tax return", "10", "10", "doc", "1", "/a.jpg", folderId = "f"))
        // A long press starts selection mode with this row selected.
        screen.binding.rvDocuments.getChildAt(0).findViewById<View>(R.id.clDocItem).performLongClick()
        // Waits for both the bar's count and the view model's stored selection, so the delete acts
        // on a selection that has landed.
        settle { screen.binding.tvSelectionCount.text == "1" && screen.viewModel.selectionStateFlow.value.selectedDocuments.size == 1 }
        assertEquals(View.VISIBLE, screen.binding.selectionBar.visibility)
        screen.binding.tvDelete.performClick()
        settle { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.deleteText) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteText).performClick()
        fun count() = db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM MyDocument WHERE doc_id = ?", arrayOf("d1"))
            .use { it.moveToFirst(); it.getInt(0) }
        // Waits for both the deletion in the table and the emptied list, before checking that the
        // selection bar is hidden.
        settle { count() == 0 && screen.binding.rvDocuments.childCount == 0 }
        assertEquals(0, count())
        assertEquals(View.GONE, screen.binding.selectionBar.visibility)
    }

    // While selecting, a tapped row joins the selection instead of opening its document.
    @Test
    fun aRowTappedWhileSelectingIsSelectedNotOpened() {
        val db = GlobalContext.get().get<ScannerDatabase>()
        val screen = openFolderWith(MyDocument("d1", "Tax return", "10", "10", "doc", "1", "/a.jpg", folderId = "f"))
        // Added after the screen opened. The list picks it up from storage, and the test waits for
        // the second row.
        runBlocking(Dispatchers.IO) { DocumentDataSource(db.folderDao()).updateDocument(MyDocument("d2", "Receipt", "10", "10", "doc", "1", "/b.jpg", folderId = "f")) }
        settle { screen.binding.rvDocuments.childCount == 2 }
        screen.binding.rvDocuments.getChildAt(0).findViewById<View>(R.id.clDocItem).performLongClick()
        settle { screen.binding.tvSelectionCount.text == "1" && screen.viewModel.selectionStateFlow.value.selectedDocuments.size == 1 }
        screen.binding.rvDocuments.getChildAt(1).findViewById<View>(R.id.clDocItem).performClick()
        settle { screen.binding.tvSelectionCount.text == "2" }
        assertEquals("2", screen.binding.tvSelectionCount.text.toString())
        // The tap selected the row and started nothing, so there is no recorded intent.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    // The selection bar's select-all toggle: with a row selected it clears the selection, with none it selects every
    // document of the folder.
    @Test
    fun theSelectionBarTogglesSelectAll() {
        val db = GlobalContext.get().get<ScannerDatabase>()
        val screen = openFolderWith(MyDocument("d1", "Tax return", "10", "10", "doc", "1", "/a.jpg", folderId = "f"))
        runBlocking(Dispatchers.IO) { DocumentDataSource(db.folderDao()).updateDocument(MyDocument("d2", "Receipt", "10", "10", "doc", "1", "/b.jpg", folderId = "f")) }
        settle { screen.binding.rvDocuments.childCount == 2 }
        screen.binding.rvDocuments.getChildAt(0).findViewById<View>(R.id.clDocItem).performLongClick()
        // the stored selection first: a toggle before the long press's write lands is undone by it
        settle { screen.binding.tvSelectionCount.text == "1" && screen.viewModel.selectionStateFlow.value.selectedDocuments.size == 1 }
        // With one row selected, the toggle clears the selection. The count drops to "0" and the
        // label reads "Select all".
        screen.binding.tvSelectAll.performClick()
        settle { screen.binding.tvSelectionCount.text == "0" && screen.viewModel.selectionStateFlow.value.selectedDocuments.isEmpty() }
        assertEquals("Select all", screen.binding.tvSelectAll.text.toString())
        screen.binding.tvSelectAll.performClick()
        // Selection is stored in a selected column of the MyDocument table, so the count of rows
        // with selected = 1 shows what the toggle wrote.
        fun selected() = db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM MyDocument WHERE selected = 1", arrayOf())
            .use { it.moveToFirst(); it.getInt(0) }
        // With nothing selected, the toggle selects both documents of the folder, two in the table
        // and "2" in the bar.
        settle { screen.binding.tvSelectionCount.text == "2" && selected() == 2 }
        assertEquals("2", screen.binding.tvSelectionCount.text.toString())
        assertEquals(2, selected())
    }

    // The screen's search lists only the documents whose title holds the typed text (once its wait is over), its close
    // lists them all again; the more menu's rename stores the open folder's new name, which becomes the title, and its
    // grid row shows the documents in a grid.
    @Test
    fun theScreensSearchFiltersAndItsMoreMenuRenamesTheFolder() {
        val screen = openFolderWith(MyDocument("d1", "Tax return", "10", "10", "doc", "1", "/a.jpg", folderId = "f"))
        val db = GlobalContext.get().get<ScannerDatabase>()
        runBlocking(Dispatchers.IO) {
            DocumentDataSource(db.folderDao()).updateDocument(MyDocument("d2", "Receipt", "10", "10", "doc", "1", "/b.jpg", folderId = "f"))
        }
        val list = screen.binding.rvDocuments
        // Unlike settle(), this advances the looper clock by 50 ms on each pass without a real
        // sleep, so work the search delays on the main looper becomes due.
        fun wait(until: () -> Boolean) {
            val end = System.currentTimeMillis() + 15_000
            while (!until() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        }
        wait { list.childCount == 2 }
        screen.binding.tvSearch.performClick()
        wait { screen.binding.searchBar.visibility == View.VISIBLE }
        // "rec" matches "Receipt" despite its capital R, and does not match "Tax return", so the
        // search ignores case and one row remains.
        screen.binding.searchEt.setText("rec")
        wait { list.childCount == 1 }
        assertEquals("Receipt", list.getChildAt(0).findViewById<TextView>(R.id.tvDocTitle).text.toString())
        screen.binding.ivSearchClose.performClick()
        wait { list.childCount == 2 && screen.binding.searchBar.visibility == View.GONE }
        assertEquals(2, list.childCount)

        screen.binding.ivMore.performClick()
        // The more popup is kept in morePopup. Its row with this raw id opens the rename sheet for
        // the open folder.
        screen.morePopup!!.contentView.findViewById<View>(R.id.id_7f0a0a2f).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.nameField).setText("Bills")
        sheet.findViewById<View>(R.id.confirmButton).performClick()
        fun name() = db.openHelper.readableDatabase.query("SELECT folder_name FROM Folder WHERE folder_id = ?", arrayOf("f"))
            .use { it.moveToFirst(); it.getString(0) }
        // Waits for the stored name, the title and the closed sheet together, because they update
        // at different moments.
        wait { name() == "Bills" && screen.binding.tvTitle.text.toString() == "Bills" && !sheet.isShowing }
        assertEquals("Bills", name())
        assertEquals("Bills", screen.binding.tvTitle.text.toString())
        assertEquals(false, sheet.isShowing)

        screen.binding.ivMore.performClick()
        // This popup row switches the document list to a GridLayoutManager.
        screen.morePopup!!.contentView.findViewById<View>(R.id.id_7f0a09a2).performClick()
        wait { list.layoutManager is androidx.recyclerview.widget.GridLayoutManager }
        assertEquals(true, list.layoutManager is androidx.recyclerview.widget.GridLayoutManager)
    }

    // The screen's Sort opens the sort sheet; its choice (by name, ascending) is stored for the lists that sort by it.
    @Test
    fun theSortSheetStoresTheChosenOrder() {
        val screen = openFolderWith(MyDocument("d1", "Tax return", "10", "10", "doc", "1", "/a.jpg", folderId = "f"))
        screen.binding.tvSort.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The sort sheet's controls are found by raw ids: two choices and then the confirm. The
        // stored prefs checked below show the result.
        sheet.findViewById<android.widget.RadioButton>(R.id.id_7f0a069b).performClick()
        sheet.findViewById<android.widget.RadioButton>(R.id.id_7f0a0698).performClick()
        sheet.findViewById<View>(R.id.id_7f0a0a7d).performClick()
        val prefs = GlobalContext.get().get<app.prefs.usecase.PrefsUseCases>().getPrefsValue
        // getValue reads a boolean pref with false as its default, so true means the sheet stored
        // the choice.
        settle { prefs.getValue(false, "universal_sort_type") == true }

        assertEquals(true, prefs.getValue(false, "universal_sort_type"))
        assertEquals(true, prefs.getValue(false, "universal_asec_type"))
        // The view model's sort state holds the same choice: by name and ascending.
        assertEquals(true, screen.viewModel.sortPrefsState.value.sortByName && screen.viewModel.sortPrefsState.value.sortAscending)
    }

    // The camera opens only with the camera permission, and its scan goes to the open folder; back from the
    // permission settings (FolderActionHandler 21, FolderResultCallback 1) it opens once the camera is allowed there.
    @Test
    fun theCameraScansIntoTheOpenFolder() {
        val screen = openFolderWith(MyDocument("d1", "Tax return", "10", "10", "doc", "1", "/a.jpg", folderId = "f"))
        screen.binding.tvCamera.performClick()
        // Robolectric records the permission request as an intent with ACTION_REQUEST_PERMISSIONS.
        // That intent is the only start, so no camera opens.
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).nextStartedActivity.action) // asked for, no camera
        fun backFromSettings() {
            // Runs the screen's handler with code 21, and the screen then starts the app's
            // settings screen.
            app.folder.callbacks.FolderActionHandler(screen, 21)()
            // Skips any recorded permission-request starts until it reaches the settings start.
            val settings = generateSequence { shadowOf(screen).nextStartedActivityForResult }.first { it.intent.action != android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS }
            generateSequence { shadowOf(screen).nextStartedActivity }.first { it.action == settings.intent.action } // the same start, in the plain list
            assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
            // The screen handles the return from settings whatever the result code is, so
            // RESULT_CANCELED is enough.
            shadowOf(screen).receiveResult(settings.intent, android.app.Activity.RESULT_CANCELED, null)
        }
        backFromSettings()
        // Without the camera grant, the return from settings starts nothing.
        assertEquals(null, shadowOf(screen).nextStartedActivity)

        shadowOf(screen.application).grantPermissions(android.Manifest.permission.CAMERA)
        backFromSettings()
        // With the grant in place, the same return starts a screen for folder "f", so the scan
        // goes to the open folder.
        assertEquals("f", shadowOf(screen).nextStartedActivity.getStringExtra("folder_id"))
        // With the permission now granted, the camera button opens CameraActivity directly,
        // carrying "folder_id".
        screen.binding.tvCamera.performClick()
        val camera = shadowOf(screen).nextStartedActivity
        assertEquals(com.syneza.cam.scanner.free.activity.camera.CameraActivity::class.java.name, camera.component?.className)
        assertEquals("f", camera.getStringExtra("folder_id"))
    }

    // The camera tap without the permission logs the folder screen's permission-dialog event (DeferredInitializer 27).
    @Test
    fun theCameraTapWithoutPermissionLogsItsEvent() {
        val screen = openFolderWith(MyDocument("d1", "Tax return", "10", "10", "doc", "1", "/a.jpg", folderId = "f"))
        val tags = mutableListOf<String?>()
        // A tree that records each log call's tag. The tags here are the event names checked
        // below.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { tags += tag }
        })
        screen.binding.tvCamera.performClick()
        // Filters to the two events and compares them in order, so the click is logged before the
        // permission-dialog event.
        assertEquals(listOf("a_folder_camera_fab_click", "a_camera_perm_dialog_folder"), tags.filter { it in listOf("a_folder_camera_fab_click", "a_camera_perm_dialog_folder") })
    }

    // The more menu's "Move to" opens the move screen for the open folder (refused while it has a subfolder); its delete
    // asks first for a folder with a document, then deletes the folder and closes the screen.
    @Test
    fun theMoreMenuMovesAndDeletesTheOpenFolder() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("folder_management_enabled" to true))
        settle { defaults.isComplete }
        val screen = openFolderWith(MyDocument("d1", "Tax return", "10", "10", "doc", "1", "/a.jpg", folderId = "f"))
        fun row(id: Int): View {
            screen.binding.ivMore.performClick()
            return screen.morePopup!!.contentView.findViewById(id)
        }
        // This popup row, "Move to" per the class comment, starts MoveToFolderActivity with the
        // open folder id as "extra_folder_id_to_move".
        row(R.id.id_7f0a09e7).performClick()
        settle { shadowOf(screen).peekNextStartedActivity() != null }
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(MoveToFolderActivity::class.java.name, opened.component?.className)
        assertEquals("f", opened.getStringExtra("extra_folder_id_to_move"))

        val db = GlobalContext.get().get<ScannerDatabase>()
        // Once a subfolder exists under "f", the same row is refused with the save_fail toast and
        // starts nothing.
        runBlocking(Dispatchers.IO) { FolderDataSource(db.pageDao()).insertFolder(Folder("s", "Old", "f", "1", "1", "")) }
        settle { screen.binding.rvFolders.childCount == 1 }
        row(R.id.id_7f0a09e7).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fun texts(v: View?): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        assertEquals(true, screen.getString(R.string.save_fail) in texts(ShadowToast.getLatestToast().view))
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        // Removes the subfolder again, so the delete step below deals only with the folder's
        // document.
        runBlocking(Dispatchers.IO) { FolderDataSource(db.pageDao()).deleteFolder("s") }
        settle { screen.binding.rvFolders.childCount == 0 }

        // This popup row deletes the open folder. The folder holds d1, so a confirm dialog appears
        // first.
        row(R.id.id_7f0a0956).performClick()
        settle { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.deleteText) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteText).performClick()
        fun folders() = db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM Folder WHERE folder_id = ?", arrayOf("f"))
            .use { it.moveToFirst(); it.getInt(0) }
        // The delete removes the folder's row from the table and then finishes the screen.
        settle { folders() == 0 && screen.isFinishing }
        assertEquals(0, folders())
        assertEquals(true, screen.isFinishing)
    }

    // A subfolder's menu shares the page files of the documents in it.
    @Test
    fun aSubfoldersMenuSharesItsDocuments() {
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        val page = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "p.jpg").apply { writeText("page") }
        val db = GlobalContext.get().get<ScannerDatabase>()
        runBlocking(Dispatchers.IO) {
            FolderDataSource(db.pageDao()).insertFolder(Folder("f", "Taxes", null, "1", "1", ""))
            FolderDataSource(db.pageDao()).insertFolder(Folder("s", "Old", "f", "1", "1", ""))
            // The document sits in subfolder "s", not in "f", so the share reaches it only through
            // the subfolder's menu.
            DocumentDataSource(db.folderDao()).updateDocument(MyDocument("d1", "Tax return", "10", "10", "doc type jpeg", "1", page.path, folderId = "s"))
            DocumentDataSource(db.folderDao()).addPages(app.model.MyPage("p1", "d1", page.path, page.path, "jpg"))
        }
        val intent = Intent().putExtra("extra_folder_id", "f").putExtra("extra_browse_mode", "MIXED")
        val screen = Robolectric.buildActivity(FolderActivity::class.java, intent).setup().get()
        settle { screen.binding.rvFolders.childCount == 1 }
        val holder = screen.binding.rvFolders.findViewHolderForAdapterPosition(0)
        val more = (holder as? FolderDefaultViewHolder)?.binding?.trailingIcon ?: (holder as MoreActionViewHolder).binding.trailingIcon
        (more as View).performClick()
        // Waits for the subfolder menu, and its page_view_tools row shares the documents in that
        // subfolder.
        settle { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.page_view_tools) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.page_view_tools).performClick()
        settle { shadowOf(screen).peekNextStartedActivity() != null }
        val send = shadowOf(screen).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.single()
        // The chooser's send intent holds one stream Uri, which reads back as the page file's
        // text.
        assertEquals("page", screen.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
    }
}
