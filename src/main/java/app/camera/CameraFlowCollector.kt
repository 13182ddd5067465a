/*
 * Routes every view-model effect to CameraResultEmitter in its result-handling mode 0.
 */
package app.camera

import com.syneza.cam.scanner.free.activity.camera.CameraActivity

suspend fun CameraActivity.cameraFlowCollector() {
    viewModel.effects.collect(CameraResultEmitter(this, 0))
}
