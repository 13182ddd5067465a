package app.camera

import com.syneza.cam.scanner.free.activity.camera.CameraActivity

/** Collects the camera UI state to keep the page side label up to date. */
suspend fun CameraActivity.cameraEventCollector() {
    // Mode 1 makes the emitter treat each value as CameraUiState.
    viewModel.uiState.collect(CameraResultEmitter(this, 1))
}
