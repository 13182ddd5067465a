package app.pdf5

import kotlinx.coroutines.delay

/** Lets the next camera launch through once the current one has had time to start the camera. */
class CameraLaunchGuardCoroutine(private val viewModel: HomeViewModel) {
    suspend fun run() {
        delay(1000L)
        viewModel.endCameraLaunch()
    }
}
