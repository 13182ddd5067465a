package app.camera

import app.camera.session.CameraSession
import app.camerasession.CameraSessionRepository
import app.crop.CroppingManager
import app.navigation2.CropIdle
import app.navigation2.NavigationMetadata
import com.syneza.cam.scanner.free.model.CroppingModel

/**
 * The camera's hand-over of a finished capture session to the editor: the pages and the session's
 * metadata go into the editor's page repository ([CroppingManager]), the session itself into the
 * camera-session holder that the editor consumes.
 */
class CameraSessionUseCases(val startSession: StartCameraSessionUseCase)

class StartCameraSessionUseCase(
    val repository: CameraSessionStores,
    val sessionHolder: CameraSessionRepository
)

/** The page, crop and session stores of one editor repository. */
class CameraSessionStores(manager: CroppingManager) {
    val pageStore = PageStore(manager)
    val cropStore = CropStore(manager)
    val sessionStore = SessionStore(manager)

    class PageStore(private val manager: CroppingManager) {
        fun setPages(pages: List<CroppingModel>) {
            manager.croppingModels.value = pages
        }
    }

    /** New pages start with no crop running: pending crop jobs of an earlier session are cancelled. */
    class CropStore(private val manager: CroppingManager) {
        fun reset(pages: List<CroppingModel>) {
            synchronized(manager.callbacks) {
                manager.callbacks.forEach { it.cancel() }
                manager.callbacks.clear()
            }
            manager._cropState.value = CropIdle
        }
    }

    class SessionStore(private val manager: CroppingManager) {
        fun save(metadata: NavigationMetadata) {
            manager.navigationMetadata.value = metadata
        }
    }
}
