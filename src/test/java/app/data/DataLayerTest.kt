/*
 * Checks the Room data layer against real SQLite under Robolectric. The first test stores a
 * document through the data sources and reads, selects, renames, moves and deletes it through the
 * document use cases. The second writes a version 5 database file by hand and has Room migrate it
 * on open. In the first test the data sources and the repository share one in-memory database, so
 * writes through one are seen by the others.
 */
package app.data

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.data.source.DocumentDataSource
import app.data.source.DocumentScannerDaos
import app.data.source.FolderDataSource
import app.database.DatabaseMigrations
import app.model.MyPage
import app.repository.DocumentRepository
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import document.usecases.DeleteDocumentWithFiles
import document.usecases.GetDocumentById
import document.usecases.MoveDocumentToFolder
import document.usecases.RenameDocumentById
import document.usecases.SetDocumentSelected
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    @Test
    fun documentIsStoredReadRenamedMovedAndDeletedThroughTheUseCases() = runBlocking(Dispatchers.IO) {
        // Joined as the app's definitions join them.
        val documents = DocumentDataSource(db.folderDao())
        val repository = DocumentRepository(DocumentScannerDaos(db.documentDao(), db.folderDao()))
        val folders = FolderDataSource(db.pageDao())
        // The folder must exist before a document can be moved into it, since the schema gives
        // MyDocument.folder_id a foreign key to Folder.
        folders.insertFolder(Folder("f", "Taxes", null, "1", "1", ""))
        // A real file is written for the page so the delete below can be checked to remove it from
        // disk.
        val pageFile = File(RuntimeEnvironment.getApplication().filesDir, "Scan 1.jpg").apply { writeText("page") }

        // What the scanner's save use case stores: the document row and its page.
        documents.updateDocument(MyDocument("d1", "Scan 1", "10", "10", "doc", "1", pageFile.path))
        documents.addPages(MyPage("p1", "d1", pageFile.path, pageFile.path, "jpg"))

        // GetDocumentById gives a nullable result, cast here while the row exists and null after
        // the delete.
        assertEquals("Scan 1", (GetDocumentById(repository)("d1") as MyDocument).doc_title)
        SetDocumentSelected(repository)("d1")
        // Selecting stores 1 in the document's selected column.
        assertEquals(1, documents.getDocumentById("d1").selected)

        // A title that another document has is refused; a free one renames.
        documents.updateDocument(MyDocument("d2", "Receipt", "11", "11", "doc", "1", "/r.jpg"))
        // Rename gives false when another document already has the title and true for a free one,
        // after which the new title is stored.
        assertFalse(RenameDocumentById(repository).repository.renameDocument("d1", "Receipt"))
        assertTrue(RenameDocumentById(repository).repository.renameDocument("d1", "Invoice"))
        assertEquals("Invoice", documents.getDocumentById("d1").doc_title)

        MoveDocumentToFolder(repository).repository.moveDocument("d1", "f")
        // After the move, d1 is the only document listed for the folder.
        assertEquals(listOf("d1"), folders.getMyDocumentsInFolder("f").map { it.doc_id })

        // Deleting removes the page file, the page rows and the document row.
        DeleteDocumentWithFiles(repository)(documents.getDocumentById("d1"))
        assertFalse(pageFile.exists())
        assertTrue(documents.getDocumentsByFolderId("d1")!!.isEmpty())
        // After the delete, the lookup by id gives null.
        assertNull(GetDocumentById(repository)("d1"))
    }

    @Test
    fun aVersion5DatabaseIsMigratedAndKeepsItsFolders() = runBlocking(Dispatchers.IO) {
        val app = RuntimeEnvironment.getApplication()
        val file = app.getDatabasePath("scanner_v5")
        // openOrCreateDatabase needs the database folder to exist, and getDatabasePath does not
        // create it.
        file.parentFile!!.mkdirs()
        // Version 5: the version 6 schema without Folder.folder_color.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE `Folder` (`folder_id` TEXT NOT NULL, `folder_name` TEXT NOT NULL, `parent_folder_id` TEXT, `date_created` TEXT NOT NULL, `date_modified` TEXT NOT NULL, PRIMARY KEY(`folder_id`), FOREIGN KEY(`parent_folder_id`) REFERENCES `Folder`(`folder_id`) ON UPDATE NO ACTION ON DELETE SET NULL )")
            old.execSQL("CREATE INDEX `index_Folder_parent_folder_id` ON `Folder` (`parent_folder_id`)")
            old.execSQL("CREATE TABLE `MyDocument` (`doc_id` TEXT NOT NULL, `doc_title` TEXT NOT NULL, `date_created` TEXT NOT NULL, `date_modified` TEXT NOT NULL, `doc_type` TEXT NOT NULL, `no_files` TEXT NOT NULL, `thumb_path` TEXT NOT NULL, `selected` INTEGER NOT NULL, `isFavDate` INTEGER NOT NULL, `folder_id` TEXT, PRIMARY KEY(`doc_id`), FOREIGN KEY(`folder_id`) REFERENCES `Folder`(`folder_id`) ON UPDATE NO ACTION ON DELETE SET NULL )")
            old.execSQL("CREATE INDEX `index_MyDocument_folder_id` ON `MyDocument` (`folder_id`)")
            old.execSQL("CREATE TABLE `MyPage` (`page_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `storage_path` TEXT NOT NULL, `thumb_path` TEXT NOT NULL, `page_type` TEXT NOT NULL, `selected` INTEGER NOT NULL, `index` INTEGER NOT NULL, PRIMARY KEY(`page_id`))")
            old.execSQL("CREATE TABLE `PdfModel` (`idd` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `_data` TEXT, `fileName` TEXT, `_size` TEXT, `thumbPath` TEXT, `bucket_display_name` TEXT, `date` TEXT, `bucket_id` TEXT, `protectedFilePath` TEXT, `isSelected` INTEGER NOT NULL DEFAULT 0, `isPasswordProtected` INTEGER NOT NULL DEFAULT 0, `isFavDate` INTEGER NOT NULL DEFAULT 0)")
            old.execSQL("CREATE UNIQUE INDEX `index_PdfModel__data` ON `PdfModel` (`_data`)")
            old.execSQL("INSERT INTO Folder VALUES ('f1', 'Old', NULL, '1', '1')")
            // Setting user_version to 5 makes Room run MIGRATION_5_6 when it opens the file,
            // rather than treat the file as already current.
            old.version = 5
        }
        // Opening under the same file name runs the chain from version 5; without a path to the
        // current version, Room would refuse to open the file.
        val migrated = Room.databaseBuilder(app, ScannerDatabase::class.java, "scanner_v5")
            .addMigrations(
                DatabaseMigrations.MIGRATION_1_2, DatabaseMigrations.MIGRATION_2_3, DatabaseMigrations.MIGRATION_3_4,
                DatabaseMigrations.MIGRATION_4_5, DatabaseMigrations.MIGRATION_5_6,
            ).build()
        try {
            // Room opens and migrates the file on first access, which here is this folder lookup.
            val folder = FolderDataSource(migrated.pageDao()).getFolderById("f1")!!
            assertEquals("Old", folder.folder_name)
            // The migration gives existing rows an empty string in the new folder_color column.
            assertEquals("", folder.folder_color)
        } finally {
            // Closing in finally keeps a failed assertion from leaving the file's connection open.
            migrated.close()
        }
    }
}
