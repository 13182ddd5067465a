/*
 * Drives BrowseViewModel's two move flows on TestUseCases' in-memory database. One moves documents
 * into a chosen folder; the other tries to move a folder to where it already is. Each test seeds
 * rows on the IO dispatcher and dispatches intents in order. It waits with settle for each state
 * to load, then takes the one-shot result from eventChannel within five seconds.
 */
package app.documents3

import android.app.Application
import android.os.Looper
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoveToFolderTest {
    private val u = TestUseCases()

    @After
    fun close() = u.db.close()

    /** Waits for the view model's IO work while the main looper runs its part. */
    private fun <T> settle(until: () -> T?): T {
        // Up to 200 rounds of 10 ms, about two seconds, returning the first non-null value. Each
        // round drains the main looper first.
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); until()?.let { return it }; Thread.sleep(10) }
        // Fails the test when nothing shows up in time.
        error("timed out")
    }

    @Test
    fun movesTheChosenDocumentsIntoTheFolderShown() {
        runBlocking(Dispatchers.IO) {
            u.folderSource.insertFolder(Folder("f", "Taxes", null, "1", "1", ""))
            u.documents.updateDocument(MyDocument("d1", "Scan 1", "10", "10", "doc", "1", "/a.jpg"))
        }
        val vm = BrowseViewModel(u.folderUseCases, u.documentUseCases, u.prefsUseCases)
        vm.dispatch(InitializeDocuments(listOf("d1"), null))
        // Waits until the chosen documents are loaded, since the move acts on them.
        settle { vm.moveDocumentsState.value.documentsToMove.takeIf { it.isNotEmpty() } }
        vm.dispatch(LoadFolderLevel("f"))
        // Waits until the view model has a current folder set.
        settle<String> { vm.navigationState.value.currentFolderId }
        vm.dispatch(MoveToCurrentFolder(u.context))
        val event = runBlocking { withTimeout(5000) { vm.eventChannel.receive() } }
        // One document moved into folder f.
        assertEquals(DocumentsMoved(1, "f"), event)
        // The database agrees: d1 is now in f.
        assertEquals(listOf("d1"), runBlocking(Dispatchers.IO) { u.folderSource.getMyDocumentsInFolder("f") }.map { it.doc_id })
    }

    @Test
    fun aMovedFolderIsLeftOutOfTheListAndNotMovedWhereItIs() {
        runBlocking(Dispatchers.IO) {
            u.folderSource.insertFolder(Folder("a", "Archive", null, "1", "1", ""))
            u.folderSource.insertFolder(Folder("b", "Bills", null, "2", "2", ""))
        }
        val vm = BrowseViewModel(u.folderUseCases, u.documentUseCases, u.prefsUseCases)
        vm.dispatch(InitializeFolder("a", null))
        // Waits until the folder to move is loaded.
        settle { vm.moveFolderState.value.folderToMove }
        // Opens the root level.
        vm.dispatch(LoadFolderLevel(null))
        // The root lists the other folders only: the one being moved cannot be its own target.
        assertEquals(listOf("b"), settle { vm.foldersState.value.folders.takeIf { it.isNotEmpty() } }.map { it.folder.folder_id })
        // Moving it to the root, where it already is, is refused with the root's message.
        vm.dispatch(MoveToCurrentFolder(u.context))
        assertEquals(ShowAlreadyInFolderToast(true), runBlocking { withTimeout(5000) { vm.eventChannel.receive() } })
    }
}
