/*
 * Exercises the per-folder options sheet and the sort sheet on Home's Folders page. Each action's
 * effect is checked in the Room database, in the list, or in the intent of the activity the action
 * starts. openFoldersPage sets the remote-config flag, stores the given folders, grants
 * notification permission, builds HomeActivity on the Folders page and waits until one row per
 * passed folder is laid out. openMenu taps the first row's trailing icon and returns the options
 * dialog. Every wait goes through settle, which pumps the main looper until a condition holds or
 * 15 seconds pass.
 */
package app.folder3

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.cropping.FolderDefaultViewHolder
import app.cropping.MoreActionViewHolder
import app.data.source.DocumentDataSource
import app.data.source.FolderDataSource
import app.folder.usecase.FolderUseCases
import app.prefs.usecase.PrefsUseCases
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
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
import timber.log.Timber

// From Home's Folders page a folder's menu renames and deletes it, and the sort sheet reorders the list and is stored.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class FolderMenuTest {
    /**
     * Stops the Koin graph that the application started for this test, so the next test's
     * application can start its own, and removes the Timber trees planted at start-up.
     */
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * Pumps the main looper every 20 ms until the condition holds. After 15 seconds it stops
     * without failing and leaves the verdict to the assertions.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Flattens the text of every TextView below the view, depth first, into one list, so that a
     * label can be found anywhere in a row or dialog.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first value of the root-folder flow, read on the IO dispatcher, which is a
     * snapshot of the stored root folders.
     */
    private fun rootFolders() = runBlocking(Dispatchers.IO) {
        GlobalContext.get().get<FolderUseCases>().getAllRootFolders.observeRootFolders().first()
    }

    /**
     * Each folder is inserted before Home is built. With no folders passed, the wait below ends at
     * once, because zero rows already satisfies it.
     */
    private fun openFoldersPage(vararg folders: Folder): FolderFragment {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("folder_management_enabled" to true))
        settle { defaults.isComplete }
        runBlocking(Dispatchers.IO) {
            val source = FolderDataSource(GlobalContext.get().get<ScannerDatabase>().pageDao())
            folders.forEach { source.insertFolder(it) }
        }
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS) // no notification prompt at Home's start
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.viewPager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val page = home.supportFragmentManager.fragments.filterIsInstance<FolderFragment>().single()
        // Laid-out rows are compared with the number of folders passed in. Folders that the caller
        // stored beforehand are not counted, so such a caller waits again on its own.
        settle { page.binding.recyclerView.childCount == folders.size }
        return page
    }

    // The row's three-dot icon opens the folder's options sheet.
    private fun openMenu(page: FolderFragment): android.app.Dialog {
        // Position 0 is the first row in adapter order. Its holder may be either of two
        // view-holder types, and both bindings have a trailingIcon.
        val holder = page.binding.recyclerView.findViewHolderForAdapterPosition(0)
        // The safe cast tries FolderDefaultViewHolder first. If that yields null, the hard cast to
        // MoreActionViewHolder throws and fails the test for any other row type.
        val more = (holder as? FolderDefaultViewHolder)?.binding?.trailingIcon ?: (holder as MoreActionViewHolder).binding.trailingIcon
        // The dialog recorded before the tap is kept so the wait can tell a newly opened sheet
        // from an earlier one; the check uses !==, which compares identity.
        val before = ShadowDialog.getLatestDialog()
        (more as View).performClick()
        // The new dialog must also contain del_btn, which marks it as the options sheet and not
        // some other dialog.
        settle { ShadowDialog.getLatestDialog().let { it !== before && it?.findViewById<View>(R.id.del_btn) != null } }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun theMenuRenamesAndDeletesTheFolder() {
        val page = openFoldersPage(Folder("f", "Taxes", null, "1", "1", "#3DADFF"))
        val menu = openMenu(page)
        // Reads the single text under each of the two buttons, in the order the ids are listed.
        assertEquals(listOf("Rename", "Delete"), listOf(R.id.merge_folder, R.id.del_btn).map { texts(menu.findViewById(it)).single() })
        menu.findViewById<View>(R.id.merge_folder).performClick()
        // The rename tap makes the edit sheet the latest dialog, in place of the options sheet.
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.nameField).setText("Receipts")
        // The edit sheet's confirm shows its word (the new-folder sheet sets its own).
        assertEquals("Save", sheet.findViewById<TextView>(R.id.confirmButton).text.toString())
        sheet.findViewById<View>(R.id.confirmButton).performClick()
        // Waits until the new name shows in the list, which only happens after the stored folder
        // has changed.
        settle { "Receipts" in texts(page.binding.recyclerView) }

        assertEquals(listOf("Receipts"), rootFolders().map { it.folder_name })
        assertEquals(true, "Receipts" in texts(page.binding.recyclerView))

        // The folder has no documents here, and the delete tap is expected to remove it with no
        // confirm dialog; the wait needs both the adapter and the table to be empty.
        openMenu(page).findViewById<View>(R.id.del_btn).performClick()
        settle { page.adapter!!.itemCount == 0 && rootFolders().isEmpty() }

        assertEquals(emptyList<Folder>(), rootFolders())
        assertEquals(0, page.adapter!!.itemCount)
    }

    // A folder with a document asks first: cancel keeps both; with "also delete its documents" ticked, Delete removes both.
    @Test
    fun aFolderWithADocumentIsDeletedWithItAfterTheConfirm() {
        val page = openFoldersPage(Folder("f", "Taxes", null, "1", "1", "#3DADFF"))
        val docs = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
        // The document is stored with folderId f, which ties it to the Taxes folder already shown
        // on the page.
        runBlocking(Dispatchers.IO) { docs.updateDocument(MyDocument("d1", "Tax return", "10", "10", "doc", "1", "/a.jpg", folderId = "f")) }
        // runCatching turns a lookup that throws for a missing row into null, so a deleted
        // document reads as null either way.
        fun storedDoc() = runBlocking(Dispatchers.IO) { runCatching { docs.getDocumentById("d1") }.getOrNull() }
        // Each call opens a fresh options sheet, taps Delete and waits for the confirm dialog,
        // which is recognised by its checkbox.
        fun askDelete(): android.app.Dialog {
            openMenu(page).findViewById<View>(R.id.del_btn).performClick()
            settle { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.checkbox) != null }
            return ShadowDialog.getLatestDialog()
        }

        val asked = askDelete()
        // The message must quote the folder name in double quotes.
        assertEquals(true, texts(asked.findViewById(R.id.messageText)).single().contains("\"Taxes\""))
        asked.findViewById<View>(R.id.cancelText).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, asked.isShowing)
        assertEquals(listOf("Taxes"), rootFolders().map { it.folder_name })
        // After cancel, the document still points at folder f.
        assertEquals("f", storedDoc()?.folderId)

        val confirm = askDelete()
        // The checkbox is ticked before Delete, and the wait then covers the list, the folder
        // table and the document together.
        confirm.findViewById<View>(R.id.checkbox).performClick()
        confirm.findViewById<View>(R.id.deleteText).performClick()
        settle { page.adapter!!.itemCount == 0 && rootFolders().isEmpty() && storedDoc() == null }

        assertEquals(emptyList<Folder>(), rootFolders())
        assertEquals(null, storedDoc())
        assertEquals(0, page.adapter!!.itemCount)
    }

    // The menu's move opens the move screen for the folder.
    @Test
    fun theMenuOpensTheMoveScreenForTheFolder() {
        val page = openFoldersPage(Folder("f", "Taxes", null, "1", "1", "#3DADFF"))
        openMenu(page).findViewById<View>(R.id.move_folder).performClick()
        // The shadow of the page's host activity records the intents that activity starts.
        val home = page.requireActivity()
        settle { shadowOf(home).peekNextStartedActivity() != null }
        val opened = shadowOf(home).nextStartedActivity
        assertEquals("com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity", opened.component?.className)
        // The id of the folder to move travels under extra_folder_id_to_move.
        assertEquals("f", opened.getStringExtra("extra_folder_id_to_move"))
    }

    // A folder with a subfolder is not moved: the menu's move says so and opens no screen.
    @Test
    fun theMenuDoesNotMoveAFolderWithASubfolder() {
        val page = openFoldersPage(Folder("f", "Taxes", null, "1", "1", "#3DADFF"))
        runBlocking(Dispatchers.IO) {
            // The third constructor argument is null for Taxes and f here, which places Q1 under
            // Taxes and gives that folder a subfolder.
            FolderDataSource(GlobalContext.get().get<ScannerDatabase>().pageDao()).insertFolder(Folder("q", "Q1", "f", "1", "1", "#3DADFF"))
        }
        openMenu(page).findViewById<View>(R.id.move_folder).performClick()
        settle { org.robolectric.shadows.ShadowToast.getLatestToast() != null }
        // The toast uses its own view, so its text is read from that view's toast_text.
        val toast = org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text
        assertEquals("Cannot delete folder with contents", toast?.toString())
        // Peek leaves the queue untouched, and null means that no activity start was recorded at
        // all.
        assertEquals(null, shadowOf(page.requireActivity()).peekNextStartedActivity())
    }

    // The menu's share hands the folder's document pages to the share sheet.
    @Test
    fun theMenuSharesTheFoldersDocuments() {
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        // The file's contents are read back at the end through the shared URI.
        val file = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "p.jpg").apply { writeText("page") }
        val db = GlobalContext.get().get<ScannerDatabase>()
        // Folder, document and page are all stored before Home is built, so openFoldersPage below
        // is given no folders and the row is awaited separately.
        runBlocking(Dispatchers.IO) {
            FolderDataSource(db.pageDao()).insertFolder(Folder("f", "Taxes", null, "1", "1", "#3DADFF"))
            DocumentDataSource(db.folderDao()).updateDocument(MyDocument("d1", "Tax return", "10", "10", "doc type jpeg", "1", file.path, folderId = "f"))
            // The page p1 belongs to document d1, whose folderId ties it to folder f; this chain
            // is what links the page to the folder being shared.
            DocumentDataSource(db.folderDao()).addPages(app.model.MyPage("p1", "d1", file.path, file.path, "jpg"))
        }
        val page = openFoldersPage()
        settle { page.binding.recyclerView.childCount == 1 }
        openMenu(page).findViewById<View>(R.id.page_view_tools).performClick()
        val home = page.requireActivity()
        settle { shadowOf(home).peekNextStartedActivity() != null }
        // The started activity carries the real send intent in its EXTRA_INTENT, which is the
        // layout of a chooser intent.
        val send = shadowOf(home).nextStartedActivity.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        // EXTRA_STREAM holds a list of URIs, and single asserts that exactly one page was handed
        // on.
        val uri = send.getParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.single()
        // Opening the URI through the content resolver proves that it resolves to the stored file.
        assertEquals("page", home.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
    }

    @Test
    fun theSortSheetReordersTheListAndIsStored() {
        // The fourth and fifth arguments give Gamma the highest values and Beta the lowest, and
        // the initial order Gamma, Alpha, Beta asserted below follows those values in descending
        // order.
        val page = openFoldersPage(
            Folder("a", "Alpha", null, "2", "2"), Folder("b", "Beta", null, "1", "1"), Folder("g", "Gamma", null, "3", "3")
        )
        // For each laid-out row, keeps the first of the three names found in its texts and ignores
        // any other text in the row.
        fun names() = (0 until page.binding.recyclerView.childCount).map { i ->
            texts(page.binding.recyclerView.getChildAt(i)).first { it in setOf("Alpha", "Beta", "Gamma") }
        }
        assertEquals(listOf("Gamma", "Alpha", "Beta"), names())

        // The sort icon opens the sheet: by name, ascending, done.
        (page.binding.topBar.quinary as View).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The sheet's controls are reached through their generated ids as they stand, and
        // performClick runs each radio button's own listener.
        sheet.findViewById<android.widget.RadioButton>(R.id.id_7f0a069b).performClick()
        sheet.findViewById<android.widget.RadioButton>(R.id.id_7f0a0698).performClick()
        sheet.findViewById<View>(R.id.id_7f0a0a7d).performClick()
        settle { names() == listOf("Alpha", "Beta", "Gamma") }

        assertEquals(listOf("Alpha", "Beta", "Gamma"), names())
        // getValue returns the false fallback when a key is absent, so reading true proves that
        // both choices were written to the preferences.
        val prefs = GlobalContext.get().get<PrefsUseCases>().getPrefsValue
        assertEquals(true, prefs.getValue(false, "universal_sort_type"))
        assertEquals(true, prefs.getValue(false, "universal_asec_type"))
    }
}
