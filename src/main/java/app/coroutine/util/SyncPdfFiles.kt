/*
 * Reconciles PdfModel with an incoming file list keyed by path. It reads the stored paths once,
 * deletes rows whose _data is missing from the incoming paths, then inserts incoming files whose
 * path was not stored. For example, stored [a, b] and incoming [b, c] delete a and insert c.
 */
package app.coroutine.util

import androidx.room.util.performBlocking
import app.data.db.PdfModelUpsert
import app.data.db.StringListStatement
import app.data.db.DocumentQuery
import app.logging.Logger3
import app.model.ImageItem

suspend fun syncPdfFiles(repo: DocumentPageRepository, files: ArrayList<ImageItem>) {
    val dao = repo.localSource.scannerDao
    Logger3.logger.d("inputList : " + files.size)
    Logger3.logger.d("insertion process started")
    val localPdfFilesInRepo = performBlocking(dao.database, true, false, DocumentQuery(27)) as List<String>
    val localPdfFilesCountInRepo = localPdfFilesInRepo.size
    Logger3.logger.d("localPdfFilesCountInRepo : $localPdfFilesCountInRepo")
    // Null-path files add nothing here, so an input with no paths deletes every stored row.
    val allFilesInMemory = files.mapNotNull { it.dataPath }.toSet()

    //getting the ones need to be deleted
    val pdfFilesToBeDeleted =
        localPdfFilesInRepo.filter { localPdfFile -> !allFilesInMemory.contains(localPdfFile) }
    Logger3.logger.d("toDelete : ${pdfFilesToBeDeleted.size}")


    // Skips the DELETE when nothing is stale.
    if (pdfFilesToBeDeleted.isNotEmpty()) {
        val deleteQuery = buildString {
            append("DELETE FROM PdfModel WHERE _data IN (")
            pdfFilesToBeDeleted.joinTo(this, separator = ",") { "?" }
            append(")")
        }.toString()

        performBlocking(
            dao.database,
            false,
            true,
            StringListStatement(2, deleteQuery, ArrayList(pdfFilesToBeDeleted)),
        )
    }


    // Files without a path are never inserted
    val pdfFilesToBeInserted =
        files.filter { pdfFileCandidate ->
            val path = pdfFileCandidate.dataPath
            // Compares against the snapshot read before the delete, not the table after it.
            path != null && !localPdfFilesInRepo.contains(path)
        }
    Logger3.logger.d("toInsert : ${pdfFilesToBeInserted.size}")

    // Returns early so no upsert runs and loading stays untouched.
    if (pdfFilesToBeInserted.isEmpty()) return


    val result = performBlocking(
        dao.database,
        false,
        true,
        PdfModelUpsert(dao, ArrayList<Any?>(pdfFilesToBeInserted), 1),
    ) as List<Long>
    // Any -1 row id sets the repository's loading flag to true.
    if (result.any { it == -1L }) {
        repo.loading.value = true
    }
}
