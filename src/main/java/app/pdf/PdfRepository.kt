/*
 * Reads and changes stored PDFs through the data source's pdfDao. The observe methods are Room
 * flows over the PdfModel table, and each query runs again whenever that table changes. deletePdf
 * and renamePdf change the file on disk, MediaStore and the database row together. While they
 * work, both set HomeActivity.firstLaunchPending to false, and they set it back to true before
 * leaving once they have cleared it. deletePdf logs and rethrows failures, while renamePdf turns
 * them into a false result.
 */
package app.pdf

import app.pdf3.deleteFromMediaStore
import app.pdf3.renameFile
import app.pdf3.scanMediaFile
import android.content.Context
import app.data.source.ScannerDataSource
import app.data.db.DocumentQuery
import app.model.ImageItem
import androidx.room.coroutines.createFlow
import kotlinx.coroutines.flow.Flow
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import dagger.hilt.android.qualifiers.ApplicationContext
import app.logging.Logger3 as Logger
import java.io.File
import javax.inject.Inject

class PdfRepository @Inject constructor(
    private val localDataSource: ScannerDataSource,
    @ApplicationContext private val context: Context
) {

    /** Every stored PDF, newest first, again on each change of the table. */
    @Suppress("UNCHECKED_CAST")
    fun observeAll(): Flow<List<ImageItem>> =
        createFlow(localDataSource.pdfDao.database, false, arrayOf("PdfModel"), DocumentQuery(9)) as Flow<List<ImageItem>>

    /** The favourite PDFs, last marked first, again on each change of the table. */
    @Suppress("UNCHECKED_CAST")
    fun observeFavorites(): Flow<List<ImageItem>> =
        createFlow(localDataSource.pdfDao.database, false, arrayOf("PdfModel"), DocumentQuery(25)) as Flow<List<ImageItem>>

    /** The PDFs marked selected, again on each change of the table. */
    @Suppress("UNCHECKED_CAST")
    fun observeSelected(): Flow<List<ImageItem>> =
        createFlow(localDataSource.pdfDao.database, false, arrayOf("PdfModel"), DocumentQuery(11)) as Flow<List<ImageItem>>

    /** How many PDFs are stored, again on each change of the table. */
    fun observeCount(): Flow<Int> =
        createFlow(localDataSource.pdfDao.database, false, arrayOf("PdfModel"), DocumentQuery(10)) as Flow<Int>

    /**
     * Removes the file, then its MediaStore entry, then the thumbnail and finally the database
     * row. A failed file or thumbnail delete is only logged, while an exception elsewhere is
     * logged and rethrown.
     */
    suspend fun deletePdf(item: ImageItem) {
        try {
            // Cleared for the whole deletion, and the finally block restores it even when the
            // method throws.
            HomeActivity.firstLaunchPending = false

            // Delete physical file
            item.dataPath.let { path ->
                val file = File(path.toString())
                if (file.exists()) {
                    // MediaStore is touched only if the file itself was deleted, and a failed
                    // delete still goes on to remove the thumbnail and the row.
                    if (file.delete()) {
                        Logger.tree.d("PdfRepository: Deleted physical PDF file: ${file.path}")
                        // Also remove it from MediaStore
                        context.deleteFromMediaStore(file)
                    } else {
                        Logger.tree.e("PdfRepository: Failed to delete physical PDF file: ${file.path}")
                    }
                } else {
                    // A missing file is not an error, so the thumbnail and database row are still
                    // removed.
                    Logger.tree.d("PdfRepository: PDF file does not exist: ${file.path}")
                }
            }
            
            // Delete thumbnail
            item.thumbPath?.let { path ->
                try {
                    // Thumbnail errors are caught here so they never stop the database deletion
                    // below.
                    val file = File(path)
                    if (file.exists()) {
                        file.delete()
                        Logger.tree.d("PdfRepository: Deleted thumbnail: $path")
                    }
                } catch (e: Exception) {
                    Logger.tree.e(e, "PdfRepository: Error deleting thumbnail")
                }
            }
            
            // Delete from database
            localDataSource.pdfDao.deletePdf(item)
            Logger.tree.d("PdfRepository: Deleted PDF from database: ${item.itemId}")
        } catch (e: Exception) {
            Logger.tree.e(e, "PdfRepository: Error deleting PDF")
            // Rethrown so the caller sees the failure, and the finally block still restores the
            // flag.
            throw e
        }
        finally {
            HomeActivity.firstLaunchPending = true
        }
    }
    
    /**
     * Renames the PDF to newName plus ".pdf" in the same folder, then updates MediaStore and the
     * row. It returns true only when every step succeeds and false for a missing row, a missing
     * file, a name clash or any exception.
     */
    suspend fun renamePdf(id: String, newName: String): Boolean {
        return try {
            val item = localDataSource.pdfDao.getPdfById(id)
            if (item == null) {
                Logger.tree.e("PdfRepository: PDF not found with ID: $id")
                return false
            }

            // 1. Get current physical file
            val currentPath = item.dataPath
            val currentFile = File(currentPath.toString())

            // A row whose file is gone is deleted from the database, so the observers stop listing
            // it, and the call reports false.
            if (!currentFile.exists()) {
                Logger.tree.e("PdfRepository: PDF file does not exist: ${currentFile.path}")
                // Remove the stale database entry
                localDataSource.pdfDao.deletePdf(item)
                return false
            }
            
            // 2. Construct target file
            val parent = currentFile.parentFile
            // Renaming /docs/a.pdf to "b" gives /docs/b.pdf here for the clash check.
            val targetFile = File(parent, "$newName.pdf")
            
            // 3. Check collision with a different file
            if (targetFile.exists() && targetFile.canonicalPath != currentFile.canonicalPath) {
                // Reached only when a different file holds the name, because comparing canonical
                // paths lets a rename to the current name pass.
                Logger.tree.d("PdfRepository: PDF file with name '$newName' already exists")
                return false
            }
            // Cleared only after the early checks, so those false returns leave the flag
            // unchanged, and each later exit sets it back to true.
            HomeActivity.firstLaunchPending = false
            
            // 4. Perform physical rename
            val success = renameFile(currentFile, newName)
            // A null result means the rename failed, and otherwise the result is the renamed file
            // used for MediaStore and the new row.
            if (success == null) {
                Logger.tree.e("PdfRepository: Failed to rename PDF file")
                HomeActivity.firstLaunchPending = true
                return false
            }

            // 5. Update MediaStore (Scan old and new paths)
            context.scanMediaFile(currentFile.absolutePath)
            context.scanMediaFile(success.absolutePath)

            // 6. Update database
            val updatedItem = item.copy(
                fileName = success.name,
                dataPath = success.toString(),
            )
            // Only fileName and dataPath change, and copy keeps every other field of the row.
            localDataSource.pdfDao.updatePdf(updatedItem)

            Logger.tree.d("PdfRepository: Renamed PDF $id to '${success.name}'")
            HomeActivity.firstLaunchPending = true
            true
        } catch (e: Exception) {
            Logger.tree.e(e, "PdfRepository: Error renaming PDF $id")
            // Also runs when the exception came before the flag was cleared, so after any
            // exception the flag is true.
            HomeActivity.firstLaunchPending = true
            false
        }
    }
}
