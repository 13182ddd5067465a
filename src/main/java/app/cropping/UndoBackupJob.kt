package app.cropping

import app.logging.Logger3

import android.net.Uri
import java.io.File

/**
 * While holding owner.scope, copies the source file (if it exists) to an "undo_cropped"
 * backup in [backupDir] and records the source/backup pair under [docId].
 */
internal suspend fun undoBackupJob(
    owner: CroppingAdapter,
    sourceUri: Uri,
    backupDir: File,
    docId: String,
) {
    val mutex = owner.mutex
    // Serialises backups; the outer finally releases the lock even on the early return below.
    mutex.lock()
    try {
        try {
            val sourcePath = sourceUri.path ?: return
            val sourceFile = File(sourcePath)
            if (sourceFile.exists()) {
                // Named from docId's first 8 characters, so ids sharing that prefix overwrite the
                // same backup.
                val destFile = File(backupDir, "undo_cropped_${docId.take(8)}.jpg")
                sourceFile.copyTo(destFile, true)
                owner.savedFiles[docId] = Pair(sourceFile, destFile)
            }
        } catch (e: Exception) {
            Logger3.logger.e(e, "undo backup failed for $docId")
        }
    } finally {
        mutex.unlock()
    }
}
