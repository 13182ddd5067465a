package app.data

import android.app.Application
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.data.source.DocumentDataSource
import app.data.source.FolderDataSource
import app.database.DatabaseMigrations
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {
    private lateinit var db: ScannerDatabase

    @Before
    fun open() {
        // As the app's Koin definition builds it, but in memory.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ScannerDatabase::class.java)
            .addMigrations(
                DatabaseMigrations.MIGRATION_1_2, DatabaseMigrations.MIGRATION_2_3, DatabaseMigrations.MIGRATION_3_4,
                DatabaseMigrations.MIGRATION_4_5, DatabaseMigrations.MIGRATION_5_6,
            ).build()
    }

    @After
    fun close() = db.close()

    private fun folder(id: String, name: String, parent: String?) = Folder(id, name, parent, "1", "1", "#F24822")

    @Test
    fun documentAndFolderAreStoredReadRenamedMovedAndDeleted() = runBlocking(Dispatchers.IO) {
        val folders = FolderDataSource(db.pageDao())
        val documents = DocumentDataSource(db.folderDao())
        val documentDao = db.documentDao()

        folders.insertFolder(folder("a", "Taxes", null))
        folders.insertFolder(folder("b", "2024", "a"))
        documents.updateDocument(MyDocument("d1", "Scan 1", "10", "10", "doc", "1", "/t.jpg", folderId = "a"))

        assertEquals("Taxes", folders.getFolderById("a")!!.folder_name)
        assertEquals(listOf("b"), folders.getSubfolders("a").map { it.folder_id })
        assertEquals("Scan 1", documents.getDocumentById("d1").doc_title)

        // rename
        folders.saveFolder(folders.getFolderById("b")!!.copy(folder_name = "2025"))
        documentDao.renameDocument("d1", "Receipt")
        assertEquals("2025", folders.getFolderById("b")!!.folder_name)
        assertEquals(listOf("Receipt"), documentDao.getDocumentsByTitle("Receipt"))
        assertTrue(documentDao.getDocumentsByTitleExcluding("Receipt", "d1").isEmpty())

        // move the document into the subfolder
        folders.moveDocument("d1", "b")
        assertEquals(listOf("d1"), folders.getMyDocumentsInFolder("b").map { it.doc_id })
        assertTrue(folders.getMyDocumentsInFolder("a").isEmpty())
        val stats = folders.getFolderWithStats("a")!!
        assertEquals(listOf(0, 1, 1), listOf(stats.documentCount, stats.childFolderCount, stats.totalChildCount))

        // deleting a folder row leaves its documents in Ungrouped and its subfolders at top level
        folders.deleteFolder("a")
        assertNull(folders.getFolderById("a"))
        assertNull(folders.getFolderById("b")!!.parent_folder_id)
        folders.deleteFolder("b")
        assertNull(documents.getDocumentById("d1").folderId)

        documentDao.deleteDocumentById("d1")
        assertTrue(documentDao.getDocumentsByTitle("Receipt").isEmpty())
    }
}
