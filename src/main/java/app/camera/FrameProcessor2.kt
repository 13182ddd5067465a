/*
 * Turns one NV21 camera frame into a downscaled, upright RGBA bitmap, runs document quad detection
 * on it and passes the result through the activity's capture state for smoothing. Smoothed corners
 * are mapped into preview-view pixels for the overlay and into normalized, orientation-adjusted
 * coordinates stored on the activity. When every auto-capture condition holds and no capture is
 * running, it starts capture on the main thread; otherwise it updates the corner overlay.
 * Conversion Mats are cached on the activity between frames, and a failure or cancellation sets
 * the activity's ownsMats flag.
 */
package app.camera

import android.graphics.Bitmap
import android.graphics.Point
import android.os.SystemClock
import app.ads2.MathUtils
import app.camera.session.DocumentKind
import app.pdf3.OpenCvLoader
import app.pdf3.ScanUtils
import app.storage2.DocumentDetector
import detection.isQuadNearBorders
import detection.isValidQuadArea
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger3
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

internal class FrameProcessor2(val height: Int, private val activity: CameraActivity, val width: Int, private val data: ByteArray, val sensorRotation: Int, val displayRotation: Int) {
    suspend fun process() {
        try {
            // If OpenCV cannot be initialized, the preview is hidden and this frame is dropped.
            if (!OpenCvLoader.initOpenCv()) {
                withContext(Dispatchers.Main) { activity.HidePreviewCoroutine() }
                return
            }

            var yuvMat = activity.frameMat
            // NV21 frame: full-height Y plane followed by a half-height interleaved VU plane
            val ImageMode = height + (height / 2)
            // The cached Mat is rebuilt only when it is missing or the frame size changed; a
            // 1280x720 frame needs 1080 rows by 1280 columns. The old Mat is released before it is
            // replaced.
            if (yuvMat == null || (yuvMat.rows() != ImageMode) || yuvMat.cols() != width) {
                val img = Mat(ImageMode, width, CvType.CV_8UC1)

                activity.frameMat?.release()
                activity.frameMat = img

                yuvMat = img
            }

            var rgb = activity.frameMatAlt
            if (rgb == null) {
                rgb = Mat()
                activity.frameMatAlt = rgb
            }

            // The frame bytes are copied into the Mat from row 0, so data should hold exactly rows
            // times cols bytes.
            yuvMat.put(0, 0, data)

            Imgproc.cvtColor(yuvMat, rgb, Imgproc.COLOR_YUV2RGBA_NV21)
            val maxDim = max(width, height)
            // The longest side is capped at 960 pixels, so a 1920x1080 frame scales by 0.5 to
            // 960x540.
            if (maxDim > 960) {
                val scale = (960.0 / maxDim)
                Imgproc.resize(rgb, rgb, Size(width * scale, height * scale), 0.0, 0.0, Imgproc.INTER_AREA)
            }

            val bmp = Bitmap.createBitmap(rgb.cols(), rgb.rows(), Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(rgb, bmp)

            val bitmap = ScanUtils.rotateBitmap(bmp, sensorRotation)

            val posturalQuad = if (DocumentDetector.ready) {
                try {
                    val detected = DocumentDetector.detectQuad(bitmap).quad
                    // A quad is kept only if it has four points, is not near the bitmap borders
                    // and has a valid area; otherwise null reaches the smoother as "no document".
                    if (detected.size == 4 && !bitmap.isQuadNearBorders(detected) && bitmap.isValidQuadArea(detected)) {
                        val w = bitmap.width.coerceAtLeast(1).toFloat()
                        val h = bitmap.height.coerceAtLeast(1).toFloat()

                        // Points are stored as interleaved x,y fractions of the bitmap size, so a
                        // corner at (480, 270) on a 960x540 bitmap becomes 0.5, 0.5.
                        FloatArray(8) { i -> if (i % 2 == 0) detected[i / 2].x / w else detected[i / 2].y / h }
                    } else null
                } catch (e: Exception) {
                    Logger3.logger.e(e)
                    null
                }
            } else null

            val steadyQuad = activity.captureState.smooth(posturalQuad)
            val isStable = activity.captureState.isSettled
            // While the quad is not settled, isFrameReady is re-armed so the next settled frame
            // can auto-capture.
            if (!isStable) activity.isFrameReady = true

            val detectedCorners = arrayOfNulls<Point>(4)
            var quadVisible = false
            if (steadyQuad != null && steadyQuad.size == 8) {
                val vw = activity.viewWidth.coerceAtLeast(1).toFloat()
                val vh = activity.viewHeight.coerceAtLeast(1).toFloat()
                val iw = bitmap.width.coerceAtLeast(1).toFloat()
                val ih = bitmap.height.coerceAtLeast(1).toFloat()

                // Center-crop scaling of the bitmap into the preview view
                val fScale = maxOf(vw / iw, vh / ih)
                // With a 540x960 bitmap in a 1080x2000 view, the scale is 2.083, giving sw 1125
                // and ox -22.5; corners that land outside the view are clamped to its edges.
                val sw = iw * fScale
                val sh = ih * fScale
                val ox = (vw - sw) / 2f
                val oy = (vh - sh) / 2f

                for (i in 0 until 4) {
                    val x = MathUtils.clamp(steadyQuad[i * 2] * sw + ox, 0f, vw)
                    val y = MathUtils.clamp(steadyQuad[i * 2 + 1] * sh + oy, 0f, vh)
                    detectedCorners[i] = Point(x.toInt(), y.toInt())
                }

                quadVisible = true
                val normalized = FloatArray(8)
                val active = activity.viewModel.getOrientationMode()
                // A fixed orientation mode overrides the rotation. Otherwise the difference is
                // wrapped into 0 to 359, so display 0 and sensor 90 give 270.
                val appRot = if (active == "landscape") 90 else if (active == "portrait") 0 else {
                    ((displayRotation - sensorRotation) % 360 + 360) % 360
                }

                // Rotate normalized corners into the app orientation and shift their order accordingly
                val step = (appRot / 90) % 4
                for (i in 0 until 4) {
                    val x = MathUtils.clamp((steadyQuad[i * 2] * sw + ox) / vw, 0f, 1f)
                    val y = MathUtils.clamp((steadyQuad[i * 2 + 1] * sh + oy) / vh, 0f, 1f)

                    val c = when (appRot) {
                        90 -> Pair(1f - y, x)
                        180 -> Pair(1f - x, 1f - y)
                        270 -> Pair(y, 1f - x)
                        else -> Pair(x, y)
                    }

                    // Each corner's slot is moved forward by the rotation step; at 90 degrees the
                    // step is 1, so corner 0 is written to slot 1.
                    val shift = (i + step) % 4
                    normalized[shift * 2] = c.first; normalized[shift * 2 + 1] = c.second
                }
                activity.detectedQuad = normalized
            } else activity.detectedQuad = null
            val isNormalKind = activity.uiState.docKind == DocumentKind.NORMAL

            if (activity.autoScanActive && activity.viewModel.isAutoCaptureEnabled() && isStable && activity.isFrameReady && activity.exitPopup == null && SystemClock.elapsedRealtime() >= activity.lastCaptureTime && isNormalKind) {
                // compareAndSet lets only one capture start, and lastCaptureTime is set 1800 ms
                // ahead so further captures wait out that gap.
                if (activity.isProcessing.compareAndSet(false, true)) {
                    activity.isFrameReady = false
                    activity.lastCaptureTime = SystemClock.elapsedRealtime() + 1800L
                    withContext(Dispatchers.Main) { activity.ShowDocumentCornersCoroutine(detectedCorners) }
                    return
                }
            }

            // quadVisible is wrapped in a BooleanRef to match the parameter type of
            // UpdateCornersCoroutine.
            withContext(Dispatchers.Main) { activity.UpdateCornersCoroutine(Ref.BooleanRef().apply { element = quadVisible }, detectedCorners, isStable) }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it reaches the caller. Any other throwable is
            // logged and swallowed, so processing this frame stops without an error reaching the
            // caller.
            activity.ownsMats = true
            throw e
        } catch (t: Throwable) {
            Logger3.logger.e(t)
            activity.ownsMats = true
        }
    }
}
