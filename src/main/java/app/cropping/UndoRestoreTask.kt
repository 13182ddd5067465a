package app.cropping

import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.withLock
import app.logging.Logger3
import java.io.File

/**
 * Waits for the given job, then copies the snapshot back over the cropped file and deletes the
 * snapshot.
 */
class UndoRestoreTask(
    private val scope: Job?,
    private val adapter: CroppingAdapter,
    private val taskKey: String,
) {
    suspend fun run() {
        // Joins the job first so the restore happens after that job has finished its write.
        scope?.join()
        adapter.mutex.withLock {
            // Removing the entry under the lock means only one restore runs per key. If the
            // snapshot file is missing, the entry is simply dropped.
            val pair = adapter.savedFiles.remove(taskKey) ?: return@withLock
            val croppedFile = pair.first as File
            val snapFile = pair.second ?: return@withLock
            try {
                if (snapFile.exists()) {
                    snapFile.copyTo(croppedFile, overwrite = true)
                    snapFile.delete()
                }
            } catch (e: Exception) {
                Logger3.logger.e(e, "undo restore failed for $taskKey")
            }
        }
    }
}
