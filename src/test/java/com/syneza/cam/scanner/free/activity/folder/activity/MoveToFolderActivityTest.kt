/*
 * Robolectric tests drive the screen that moves documents into folders, from the folder list
 * through the Move button to what the database and the activity result show afterwards. Each test
 * first sets up the Firebase provider and the remote folder flag. It then builds the screen from
 * an intent listing the document "d1". Because the screen's work runs in the background, each step
 * waits through settle before the next tap or assertion. The new-folder tests share one helper,
 * which creates "Receipts" from the sheet and stops once the follow-on move screen has been
 * started.
 */
package com.syneza.cam.scanner.free.activity.folder.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.data.source.DocumentDataSource
import app.data.source.FolderDataSource
import app.folder.usecase.FolderUseCases
import app.intents.MoveIntents
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import timber.log.Timber

// The move screen lists the folders, a tapped folder opens (its breadcrumb shows) and Move puts the document in it.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class MoveToFolderActivityTest {
    /**
     * Stops Koin so the next test's application start can start it again, and removes the Timber
     * trees that start planted.
     */
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * Polls the predicate for up to 15 seconds, draining the main looper and sleeping 20 ms on
     * each pass so background work can post back. On timeout it returns quietly, and the
     * assertions that follow then fail.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun enableFolders() {
        // The manifest's Firebase provider, which Android starts with the app and Robolectric does not.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        // The folder feature is behind the remote flag; its default is set as the console would.
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("folder_management_enabled" to true))
        // The defaults are written asynchronously, so nothing reads the flag until the task
        // reports completion.
        settle { defaults.isComplete }
    }

    @Test
    fun movesTheDocumentIntoTheOpenedFolder() {
        enableFolders()
        // The database is the one the application registered in Koin, so the screen sees the rows
        // written here.
        val db = GlobalContext.get().get<ScannerDatabase>()
        val folders = FolderDataSource(db.pageDao())
        // Runs the writes on Dispatchers.IO rather than on the test thread, which Robolectric runs
        // as the main looper thread; runBlocking makes sure they finish before the screen is
        // built.
        runBlocking(Dispatchers.IO) {
            folders.insertFolder(Folder("f", "Taxes", null, "1", "1", ""))
            DocumentDataSource(db.folderDao()).updateDocument(MyDocument("d1", "Scan 1", "10", "10", "doc", "1", "/a.jpg"))
        }
        val intent = MoveIntents.moveDocumentsIntent(RuntimeEnvironment.getApplication(), arrayListOf("d1"), null, null, 1)
        val activity = Robolectric.buildActivity(MoveToFolderActivity::class.java, intent).setup().get()
        val list = activity.binding.bodyView
        // Only one folder exists, so the screen is ready when the adapter has one item and the
        // list has laid out one row; getChildAt(0) is then the "Taxes" row.
        settle { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        list.getChildAt(0).performClick()
        // The tap first changes the view model's current folder, and the breadcrumb text follows
        // from that state later, hence two waits.
        settle { activity.viewModel.navigationState.value.currentFolderId == "f" }
        settle { activity.binding.messageText.text.toString() == "Taxes" }
        assertEquals("Taxes", activity.binding.messageText.text.toString())
        activity.binding.twMove.performClick()
        settle { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The stored documents of folder "f" must now be exactly "d1".
        assertEquals(listOf("d1"), runBlocking(Dispatchers.IO) { folders.getMyDocumentsInFolder("f") }.map { it.doc_id })
    }

    @Test
    fun theNewFolderButtonCreatesAFolderAndOpensTheMoveIntoIt() {
        enableFolders()
        val (activity, sheet) = createReceiptsFolderFromTheMoveScreen()

        val stored = runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<FolderUseCases>().getAllRootFolders.observeRootFolders().first()
        }.single()
        assertEquals("Receipts", stored.folder_name)
        assertFalse(sheet.isShowing)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MoveToFolderActivity::class.java.name, opened.component?.className)
        assertEquals(stored.folder_id, opened.getStringExtra("extra_current_folder_id"))
        assertEquals(arrayListOf("d1"), opened.getStringArrayListExtra("extra_document_ids"))
        // The first screen was built with 1 as moveDocumentsIntent's last argument, and the screen
        // opened for the new folder carries a depth of 2.
        assertEquals(2, opened.getIntExtra("extra_move_ui_depth", 0))
    }

    @Test
    fun aMoveMadeOneLevelDeeperClosesTheScreenThatOpenedIt() {
        enableFolders()
        val db = GlobalContext.get().get<ScannerDatabase>()
        runBlocking(Dispatchers.IO) {
            // Unlike the previous test, this one stores "d1", so the deeper screen has a document
            // to load and move.
            DocumentDataSource(db.folderDao()).updateDocument(MyDocument("d1", "Scan 1", "10", "10", "doc", "1", "/a.jpg"))
        }
        val (activity, _) = createReceiptsFolderFromTheMoveScreen()
        val opened = shadowOf(activity).nextStartedActivity
        // The move one level deeper moves the document into the new folder and hands its RESULT_OK back.
        val deeper = Robolectric.buildActivity(MoveToFolderActivity::class.java, opened).setup().get()
        // Move is tapped only after the button is enabled and the documents to move have loaded,
        // because a click before that would have nothing to move.
        settle { deeper.binding.twMove.isEnabled && deeper.viewModel.moveDocumentsState.value.documentsToMove.isNotEmpty() }
        deeper.binding.twMove.performClick()
        settle { deeper.isFinishing }
        // Hands the deeper screen's result back to the first screen, as an answer to the intent it
        // started, and the first screen reacts by finishing with RESULT_OK itself.
        shadowOf(activity).receiveResult(opened, shadowOf(deeper).resultCode, null)

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /** Opens the move screen for "d1", creates the folder "Receipts" in its new-folder sheet and waits for the move into it to start. */
    private fun createReceiptsFolderFromTheMoveScreen(): Pair<MoveToFolderActivity, android.app.Dialog> {
        val intent = MoveIntents.moveDocumentsIntent(RuntimeEnvironment.getApplication(), arrayListOf("d1"), null, null, 1)
        val activity = Robolectric.buildActivity(MoveToFolderActivity::class.java, intent).setup().get()
        // Waits for the new-folder button to appear. Both callers enable the folder flag first.
        settle { activity.binding.fabCreateFolder.visibility == View.VISIBLE }
        activity.binding.fabCreateFolder.performClick()
        // The latest dialog is the sheet that the button click just opened.
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.nameField).setText("Receipts")
        sheet.findViewById<View>(R.id.confirmButton).performClick()
        // peekNextStartedActivity leaves the start in the queue, so the caller's
        // nextStartedActivity still finds it.
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        return activity to sheet
    }
}
