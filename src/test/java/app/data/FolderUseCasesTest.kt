/*
 * Checks the folder use cases against an in-memory Room database: creating, reading, renaming,
 * moving, building the path and deleting. It also checks the errors for nesting too deep, an
 * unknown parent, a move into itself, a missing folder and a move of a folder that has subfolders.
 * All use cases share one repository over one data source. Documents are written through a
 * separate data source on the same database, so their folder ids can be checked after moves and
 * deletes. Results are checked as Success or FolderError and unwrapped by cast.
 */
package app.data

import android.app.Application
import androidx.room.Room
import app.data.source.DocumentDataSource
import app.data.source.FolderDataSource
import app.folder.FolderRepository
import app.folder.usecase.CanCreateSubfolderUseCase
import app.folder.usecase.CreateFolderUseCase
import app.folder.usecase.DeleteFolderUseCase
import app.folder.usecase.GetFolderByIdUseCase
import app.folder.usecase.GetFolderPathUseCase
import app.folder.usecase.MoveFolderUseCase
import app.folder.usecase.UpdateFolderUseCase
import app.folder4.CreateFolderRequest
import app.folder4.DeleteFolderRequest
import app.folder4.FolderError
import app.folder4.FolderPathItem
import app.folder4.MoveFolderRequest
import app.folder4.Success
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.domain.models.folder.FolderException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FolderUseCasesTest {
    /**
     * The database is built per test instance and closed in close, so every test starts with no
     * folders and no documents.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ScannerDatabase::class.java).build()
    // Joined as the folder module definitions join them.
    private val source = FolderDataSource(db.pageDao())
    private val repository = FolderRepository(source)
    private val documents = DocumentDataSource(db.folderDao())

    @After
    fun close() = db.close()

    /**
     * Every folder is created with the same colour string; the use case gives a Success holding
     * the new Folder or a FolderError.
     */
    private fun create(name: String, parent: String? = null) = runBlocking(Dispatchers.IO) {
        CreateFolderUseCase(repository)(CreateFolderRequest(name, parent, "#227CF2"))
    }

    /**
     * The create request carries no id, so tests take each new folder's id from the returned
     * Folder.
     */
    private fun created(name: String, parent: String? = null) = ((create(name, parent) as Success<*>).data as Folder).folder_id

    /**
     * Only the id and folder vary; the title is "Scan " plus the id, which the delete test
     * searches by.
     */
    private fun doc(id: String, folderId: String?) =
        documents.updateDocument(MyDocument(id, "Scan $id", "1", "1", "doc", "1", "/$id.jpg", folderId = folderId))

    @Test
    fun folderCreatedThroughTheUseCasesIsReadRenamedMovedAndDeleted() = runBlocking(Dispatchers.IO) {
        val taxes = created("Taxes")
        val archive = created("Archive")
        doc("d1", taxes)

        val read = (GetFolderByIdUseCase(repository)(taxes) as Success<*>).data as Folder
        assertEquals("Taxes", read.folder_name)

        assertTrue(UpdateFolderUseCase(repository).repository.updateFolder(read.copy(folder_name = "Taxes 2024")) is Success<*>)
        assertTrue(MoveFolderUseCase(repository)(MoveFolderRequest(taxes, archive)) is Success<*>)
        val path = (GetFolderPathUseCase(repository)(taxes) as Success<*>).data
        // The path runs from the top down: Archive with 1, then the moved and renamed Taxes with
        // 0, the folder asked for.
        assertEquals(listOf(FolderPathItem(archive, "Archive", 1), FolderPathItem(taxes, "Taxes 2024", 0)), path)

        // Without its contents, the folder's document goes to the parent folder.
        assertTrue(DeleteFolderUseCase(repository).repository.deleteFolder(DeleteFolderRequest(taxes, false)) is Success<*>)
        assertTrue(GetFolderByIdUseCase(repository)(taxes) is FolderError)
        // The document now carries Archive's id.
        assertEquals(archive, documents.getDocumentById("d1").folderId)
    }

    @Test
    fun nestingStopsAtThreeLevelsAndUnknownParentsAreRefused() = runBlocking(Dispatchers.IO) {
        val a = created("A")
        val b = created("B", a)
        val c = created("C", b)
        // With A, B and C nested, C is at the third level and may not get subfolders while B may,
        // and creating under C gives InvalidNestingLevel.
        assertFalse(CanCreateSubfolderUseCase(repository)(c))
        assertTrue(CanCreateSubfolderUseCase(repository)(b))
        assertEquals(FolderException.InvalidNestingLevel, (create("D", c) as FolderError).exception)
        // A parent id that does not exist gives InvalidParent.
        assertEquals(FolderException.InvalidParent, (create("X", "missing") as FolderError).exception)
        val e = created("E")
        // Moving a folder into itself is a CircularReference, and moving an id that does not
        // exist, even to the top level, is FolderNotFound.
        assertEquals(FolderException.CircularReference, (MoveFolderUseCase(repository)(MoveFolderRequest(e, e)) as FolderError).exception)
        assertEquals(FolderException.FolderNotFound, (MoveFolderUseCase(repository)(MoveFolderRequest("missing", null)) as FolderError).exception)
    }

    @Test
    fun aFolderWithSubfoldersIsNotMovedAndALeafFolderIs() = runBlocking(Dispatchers.IO) {
        val a = created("A")
        val b = created("B", a)
        val target = created("Target")
        // A, which holds B, is refused with FolderHasSubfolders and stays at the top level; B,
        // which has no subfolders, moves under Target.
        assertEquals(FolderException.FolderHasSubfolders, (MoveFolderUseCase(repository)(MoveFolderRequest(a, target)) as FolderError).exception)
        assertNull(source.getFolderById(a)!!.parent_folder_id)
        assertTrue(MoveFolderUseCase(repository)(MoveFolderRequest(b, target)) is Success<*>)
        assertEquals(target, source.getFolderById(b)!!.parent_folder_id)
    }

    @Test
    fun deletingWithContentsRemovesTheSubtreeAndATopLevelFolderUngroupsItsDocuments() = runBlocking(Dispatchers.IO) {
        val a = created("A")
        val b = created("B", a)
        doc("in-b", b)
        // Deleting A with its contents removes B and the document in B, and no document with that
        // title is left in the database.
        assertTrue(repository.deleteFolder(DeleteFolderRequest(a, true)) is Success<*>)
        assertNull(source.getFolderById(b))
        assertTrue(source.getMyDocumentsInFolder(b).isEmpty())
        assertTrue(db.documentDao().getDocumentsByTitle("Scan in-b").isEmpty())

        val top = created("Top")
        doc("in-top", top)
        // Without contents, deleting a top-level folder leaves its document with a null folder id,
        // since no parent takes it.
        assertTrue(repository.deleteFolder(DeleteFolderRequest(top, false)) is Success<*>)
        assertNull(documents.getDocumentById("in-top").folderId)
    }
}
