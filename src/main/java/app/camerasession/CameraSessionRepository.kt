package app.camerasession

import app.camera.session.CameraSession
import kotlinx.coroutines.Job

/** The camera session's gallery import, which the editor waits for before it reads the captured pages. */
class CameraSessionRepository {
    /** The running import of the camera session; the camera sets it while it copies picked images. */
    @Volatile var importJob: Job? = null

    /** The capture session the camera handed over last; the editor takes it once. */
    @Volatile var session: CameraSession? = null

    suspend fun awaitImportResult(fromCameraSession: Boolean) {
        if (fromCameraSession) importJob?.join()
    }
}
