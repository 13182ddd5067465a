package app.camerasession

import kotlinx.coroutines.Job

/** The camera session's gallery import, which the editor waits for before it reads the captured pages. */
class CameraSessionRepository {
    /** The running import of the camera session; the camera sets it while it copies picked images. */
    @Volatile var importJob: Job? = null

    suspend fun awaitImportResult(fromCameraSession: Boolean) {
        if (fromCameraSession) importJob?.join()
    }
}
