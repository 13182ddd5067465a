/*
 * Receives each preview frame from the camera view and decides whether detection runs on it. While
 * canShowTutorial() is false it resets the shared capture state and marks the frame as ready. It
 * also posts the overlay-hiding task once, with isCapturing acting as a latch until analysis
 * resumes. Otherwise it lets at most one frame through every 150 ms, and only while ownsMats is
 * set. Each frame it lets through gets a copy of its bytes, its size and its rotations handed to
 * FrameProcessor2 on the IO dispatcher.
 */
package app.camera

import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import com.otaliastudios.cameraview.frame.Frame
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FrameProcessor(
    private val activity: CameraActivity
) : com.otaliastudios.cameraview.frame.FrameProcessor {
    override fun process(frameData: Frame) {
        val currentContext = activity
        if (!currentContext.canShowTutorial()) {
            val captureState = currentContext.captureState
            // The reset runs under the state object's lock, so the five fields change as one step
            // for any code synchronizing on the same object.
            synchronized(captureState) {
                captureState.lastValues = null
                captureState.lastTimestampMs = 0L
                captureState.missingFrames = 0
                captureState.stableSeries = 0
                captureState.stableSinceMs = 0L
            }
            currentContext.isFrameReady = true
            if (!currentContext.isCapturing) {
                currentContext.isCapturing = true
                currentContext.binding.detectionOverlay.post(CameraUiTask(currentContext, 10))
            }
            return
        }
        currentContext.isCapturing = false
        // Only byte-array frames are analysed.
        if (frameData.dataClass != ByteArray::class.java) return
        val currentTime = SystemClock.elapsedRealtime()
        // Example: with frames 100 ms and 160 ms after the last accepted one, only the 160 ms
        // frame passes. Clearing ownsMats blocks further launches until it is set again.
        if (currentTime - currentContext.lastFrameTime >= 150L && currentContext.ownsMats) {
            currentContext.lastFrameTime = currentTime
            currentContext.ownsMats = false

            val frameWidth = frameData.size.width

            val frameHeight = frameData.size.height

            // The copy gives the coroutine its own array, independent of later changes to the
            // frame's data.
            val frameBytesCopy = frameData.getData<ByteArray>().copyOf()

            val frameRotation = frameData.rotationToUser

            val viewRotation = frameData.rotationToView

            currentContext.lifecycleScope.launch(Dispatchers.IO) {
                FrameProcessor2(
                    frameHeight,
                    currentContext,
                    frameWidth,
                    frameBytesCopy,
                    frameRotation,
                    viewRotation
                ).process()
            }
        }
    }
}
