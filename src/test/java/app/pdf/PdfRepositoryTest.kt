/*
 * Tests PdfRepository's renamePdf and deletePdf against a fresh in-memory Room database and real
 * files under filesDir/pdfs. open builds the database, repository and directory before each test,
 * and close shuts the database. The stored helper writes a small file and inserts its row with id
 * 5. Rename is expected to move both the file and the row's name and path. It is also expected to
 * refuse a name whose file already exists or an unknown id, and to drop a row whose file is
 * missing.
 */
package app.pdf

import android.app.Application
import androidx.room.Room
import androidx.room.util.performBlocking
import app.data.db.FolderActionCallback
import app.data.source.ScannerDataSource
import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The Home lists' PDF rename and delete, over the real database and files.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdfRepositoryTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var db: ScannerDatabase
    private lateinit var repository: PdfRepository
    private lateinit var dir: File

    @Before
    fun open() {
        db = Room.inMemoryDatabaseBuilder(context, ScannerDatabase::class.java).build()
        repository = PdfRepository(ScannerDataSource(db.folderDao()), context)
        dir = File(context.filesDir, "pdfs").apply { mkdirs() }
    }

    @After
    fun close() = db.close()

    private fun stored(name: String): ImageItem {
        val file = File(dir, name).apply { writeText("%PDF-1.4") }
        // Id 5 is the one the tests pass as "5" to renamePdf and getPdfById.
        val item = ImageItem(5, "u", file.path, name, "8", null, "pdfs", "1", "b", 0, 0)
        // the DAO's own insert statement
        performBlocking(db, false, true, FolderActionCallback(db.folderDao(), item, 0))
        return item
    }

    @Test
    fun renameMovesTheFileAndRowAndRefusesATakenName() = runBlocking(Dispatchers.IO) {
        stored("Report.pdf")
        // No row holds this name, so the refusal below can come only from the file already on
        // disk.
        File(dir, "Taken.pdf").writeText("other")

        assertFalse(repository.renamePdf("5", "Taken"))
        // A refused rename leaves the row's name as it was.
        assertEquals("Report.pdf", db.folderDao().getPdfById("5").fileName)

        assertTrue(repository.renamePdf("5", "Invoice"))
        val row = db.folderDao().getPdfById("5")
        assertEquals("Invoice.pdf", row.fileName)
        assertEquals(File(dir, "Invoice.pdf").path, row.dataPath)
        assertTrue(File(dir, "Invoice.pdf").exists())
        assertFalse(File(dir, "Report.pdf").exists())
        // An id with no row fails without throwing.
        assertFalse(repository.renamePdf("404", "Any"))
    }

    @Test
    fun aRowWhoseFileIsGoneIsDroppedAndDeleteRemovesFileAndRow() = runBlocking(Dispatchers.IO) {
        val gone = stored("Gone.pdf")
        File(gone.dataPath!!).delete()
        // The row's file was deleted, so the rename fails and is expected to remove the row as
        // well.
        assertFalse(repository.renamePdf("5", "New"))
        assertNull(db.folderDao().getPdfById("5"))

        // stored reuses id 5, which is free again once the dangling row is gone.
        val item = stored("Old.pdf")
        repository.deletePdf(item)
        assertFalse(File(item.dataPath!!).exists())
        assertNull(db.folderDao().getPdfById("5"))
    }
}
