package app.cropping

import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.withLock
import Ml.c_2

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
        adapter.undoMutex.withLock {
            // Removing the entry under the lock means only one restore runs per key. If the
            // snapshot file is missing, the entry is simply dropped.
            val pair = adapter.undoSnapshots.remove(taskKey) ?: return@withLock
            val croppedFile = pair.first
            val snapFile = pair.second
            try {
                if (snapFile.exists()) {
                    snapFile.copyTo(croppedFile, overwrite = true)
                    snapFile.delete()
                }
            } catch (e: Exception) {
                c_2.a.e(e, "undo restore failed for $taskKey")
            }
        }
    }
}
