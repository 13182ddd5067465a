/*
 * Wraps the document and page DAOs to rename, delete, favourite and move scanned documents,
 * keeping files on disk in step with database rows where asked. Title changes first call
 * hasDocumentWithTitle against other documents and return false, rather than throwing, on a clash
 * or an exception. The file-aware variants load the document's pages through scannerDao.loadPdfs
 * and act on each page file before updating the document rows through documentDao. Delete and move
 * log and rethrow errors, while favourite toggling returns 0 on failure.
 */
package app.repository

import app.logging.Logger3
import app.data.source.DocumentScannerDaos
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

class DocumentRepository(
    val dataSource: DocumentScannerDaos
) {
    /**
     * Resolved from dataSource on every access rather than cached.
     */
    private val dao
        get() = dataSource.documentDao

    /**
     * Changes only the database title, so page files keep their names. Returns false on a title
     * clash or any exception.
     */
    suspend fun renameDocument(id: String, newTitle: String): Boolean {
        return try {
            // Check if title already exists
            if (hasDocumentWithTitle(newTitle, id)) {
                Logger3.logger.d("DocumentRepository: Title '$newTitle' already exists")
                return false
            }

            val timestamp = System.currentTimeMillis().toString()
            dao.renameDocument(id, newTitle)
            Logger3.logger.d("DocumentRepository: Renamed document $id to '$newTitle'")
            true
        } catch (e: Exception) {
            Logger3.logger.e(e, "Error renaming document $id")
            false
        }
    }

    suspend fun renameDocumentWithFiles(document: MyDocument, newTitle: String): Boolean {
        return try {
            // Check if title already exists
            if (hasDocumentWithTitle(newTitle, document.doc_id)) {
                Logger3.logger.d("DocumentRepository: Title '$newTitle' already exists")
                return false
            }

            // Get pages to rename their files
            val pages = dataSource.scannerDao.loadPdfs(document.doc_id)

            // Cleared while pages are renamed, then set back to true on success and in the catch,
            // so an exception does not leave it false.
            HomeActivity.firstLaunchPending = false

            pages?.forEachIndexed { index, page ->
                val oldFile = File(page.storagePath)
                val fileName = oldFile.name
                // fileExtension holds the parent directory and linkType the extension, so
                // parentPath points at the same file as oldFile.
                val fileExtension = oldFile.parent
                val linkType = oldFile.extension
                val parentPath = File(fileExtension, fileName)

                var newFileName = ""
                // Pages get an index suffix only when there are several. Title "Scan" with three
                // jpg pages gives Scan(0).jpg, Scan(1).jpg and Scan(2).jpg, while a single page
                // gives Scan.jpg.
                newFileName = if(pages.size!=1){
                    "($index)"
                } else {
                    ""
                }
                val newFile = File(fileExtension,"$newTitle$newFileName.$linkType")

                // Rename physical file
                if (parentPath.exists() && parentPath.isFile) {
                    // A missing file or a failed rename leaves that page's stored paths unchanged,
                    // yet the document title below is still updated.
                    if (parentPath.renameTo(newFile)) {
                        // Update page path
                        page.storagePath = newFile.path
                        // The thumbnail path is pointed at the same renamed file as the page.
                        page.thumbPath = newFile.path
                        dataSource.scannerDao.updatePage(page)
                        Logger3.logger.d("DocumentRepository: Renamed page file to: ${newFile.path}")
                    }
                }
            }

            // Update document title in database
            dao.renameDocument(document.doc_id, newTitle)

            HomeActivity.firstLaunchPending = true

            Logger3.logger.d("DocumentRepository: Renamed document ${document.doc_id} to '$newTitle'")
            true
        } catch (e: Exception) {
            Logger3.logger.e(e, "DocumentRepository: Error renaming document with files")
            HomeActivity.firstLaunchPending = true
            false
        }
    }

    suspend fun deleteDocumentById(id: String) {
        dao.deleteDocumentById(id)
        // Removes rows only, so page files on disk stay in place.
        dao.deleteDocumentPages(id)
    }

    suspend fun deleteDocumentWithFiles(document: MyDocument) {
        try {
            // Delete physical page files
           val pages = dataSource.scannerDao.loadPdfs(document.doc_id)
            pages?.forEach { page ->
                val pageFile = File(page.storagePath)
                if (pageFile.exists() && pageFile.isFile) {
                    pageFile.delete()
                    Logger3.logger.d("DocumentRepository: Deleted page file: ${pageFile.path}")
                }
            }

            // Delete from database
            dao.deleteDocumentById(document.doc_id)
            // Files are removed before the rows. An exception is rethrown after logging, and if it
            // comes from a file step the rows remain.
            dao.deleteDocumentPages(document.doc_id)

            Logger3.logger.d("DocumentRepository: Deleted document with files: ${document.doc_title}")
        } catch (e: Exception) {
            Logger3.logger.e(e, "DocumentRepository: Error deleting document with files")
            throw e
        }
    }

    suspend fun toggleFavorite(id: String): Long {
        return try {
            val document = dao.getById(id)
            // A stored value above 0 counts as favourite and is reset to 0. Null or 0 becomes the
            // current time in milliseconds, which is also returned.
            val newFavValue = if ((document ?: 0L) > 0L) 0L else System.currentTimeMillis()
            val timestamp = System.currentTimeMillis().toString()
            dao.setFavDate(id, newFavValue)
            Logger3.logger.d("DocumentRepository: Toggled favorite for document $id to $newFavValue")
            newFavValue
        } catch (e: Exception) {
            Logger3.logger.e(e, "Error toggling favorite for document $id")
            // Failure returns 0, the same value as a successful unfavourite.
            0L
        }
    }

    suspend fun moveDocument(documentId: String, newFolderId: String?) {
        try {
            val timestamp = System.currentTimeMillis().toString()
            dao.moveDocument(documentId, newFolderId)
            // A null folder id is logged as root.
            Logger3.logger.d("DocumentRepository: Moved document $documentId to folder: ${newFolderId ?: "root"}")
        } catch (e: Exception) {
            Logger3.logger.e(e, "DocumentRepository: Error moving document")
            throw e
        }
    }

    suspend fun hasDocumentWithTitle(title: String, excludeId: String?): Boolean {
        // excludeId keeps a document's own row from counting as a clash when it is renamed. A null
        // excludeId checks every document.
        return if (excludeId != null) {
            dao.getDocumentsByTitleExcluding(title, excludeId).isNotEmpty()
        } else {
            dao.getDocumentsByTitle(title).isNotEmpty()
        }
    }
}
