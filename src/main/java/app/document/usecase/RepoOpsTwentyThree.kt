package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import androidx.room.util.performBlocking

/**
 * Counts the stored PDFs with this file name, so a new name can be checked before it is used.
 */
class RepoOpsTwentyThree(private val repo: DocumentPageRepository) {
    operator fun invoke(fileName: String?): Int =
        performBlocking(repo.localSource.scannerDao.database, true, false) { connection ->
            connection.prepare("SELECT COUNT(*) FROM PdfModel WHERE fileName = ?").use { statement ->
                if (fileName == null) statement.bindNull(1) else statement.bindText(1, fileName)
                if (statement.step()) statement.getLong(0).toInt() else 0
            }
        }
}
