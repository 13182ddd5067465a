/*
 * Finds a document outline in a bitmap: the frame is scaled to a 256×256 ARGB_8888 image, run
 * through an MnnSession into a 256×256 byte mask, and QuadFinder turns the mask into four corners.
 * The corners are normalized, rejected if degenerate, then scaled back to the input bitmap's pixel
 * size. The session, the renderer, the QuadFinder and the mask buffer start null and are installed
 * by loadModel under the shared lock. Until then, and after close, scan returns an empty result.
 */
package docscanner

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Build
import android.os.Looper
import android.util.Log
import app.ocr.config.MnnDetectorConfig
import org.opencv.core.Point
import scanner.engine.BitmapRenderer
import scanner.engine.MnnSession
import scanner.engine.QuadFinder
import java.io.Closeable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs

class DocumentScanner : Closeable {

    // ---- Estado ----
    internal var session: MnnSession? = null
    /**
     * Set by loadModel to true when the native session did not report an OpenCL backend.
     */
    @Volatile internal var cpuFallback: Boolean = false
    /**
     * Set once by close; loadModel checks it under the lock so that a session finished after close
     * is closed, not installed.
     */
    @Volatile internal var closed: Boolean = false

    /**
     * This, postprocessor and maskBuffer stay null until loadModel installs them; detectQuad
     * returns EMPTY while any of them is null.
     */
    internal var preprocessor: BitmapRenderer? = null
    internal var postprocessor: QuadFinder? = null

    internal val config = MnnDetectorConfig()

    internal var maskBuffer: ByteArray? = null
    /**
     * Shared with loadModel, so scan, close and the installing of a session never overlap.
     */
    internal val lock = ReentrantLock()

    companion object {
        /** Área del polígono de 4 esquinas (x,y intercaladas), fórmula del cordón. */
        private fun polygonArea(c: FloatArray): Float {
            var a = 0f
            for (i in 0..3) {
                val j = (i + 1) % 4
                a += c[i * 2] * c[j * 2 + 1] - c[j * 2] * c[i * 2 + 1]
            }
            return abs(a) / 2f
        }
    }

    // ---- API pública ----

    /**
     * Inferencia + detección de quad.
     *
     * Thread-safe: serializado por un único [ReentrantLock]. Llamarlo desde el
     * main thread solo registra una advertencia.
     */
    fun scan(bitmap: Bitmap): ScanResult {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w("MnnDocumentScanner", "scan() called on the main thread — this blocks for tens of ms per frame")
        }
        // Bitmaps reciclados o vacíos no se procesan.
        if (bitmap.isRecycled || bitmap.width <= 0 || bitmap.height <= 0) {
            return ScanResult.EMPTY
        }
        lock.lock()
        // Any Throwable from detection is logged and turned into EMPTY, so callers never see an
        // exception from scan.
        return try { detectQuad(bitmap) } catch (t: Throwable) {
            Log.e("MnnDocumentScanner", "scan failed", t)
            ScanResult.EMPTY
        } finally {
            lock.unlock()
        }
    }

    /**
     * Taking the lock makes close wait for a scan in progress. A second call returns at once.
     */
    override fun close() = lock.withLock {
        if (closed) return@withLock
        closed = true
        session?.close()
        preprocessor?.close()
        postprocessor?.close()
        session = null
        preprocessor = null
        postprocessor = null
        maskBuffer = null
    }

    private fun detectQuad(bitmap: Bitmap): ScanResult {
        if (closed) return ScanResult.EMPTY
        val s = session ?: return ScanResult.EMPTY
        val pre = preprocessor ?: return ScanResult.EMPTY
        val postp = postprocessor ?: return ScanResult.EMPTY
        val mask = maskBuffer ?: return ScanResult.EMPTY

        // 1. Render + resize en la cadena de bitmaps reutilizables del preprocessor.
        val scaled: Bitmap? = if (!bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0) {
            var src = bitmap
            // Los bitmaps HARDWARE (o sin config) se copian a ARGB_8888 antes de dibujarlos.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap.config == Bitmap.Config.HARDWARE || bitmap.config == null) {
                // If the copy fails, the original bitmap is used as it is.
                val copy = try { bitmap.copy(Bitmap.Config.ARGB_8888, false) } catch (t: Throwable) { null }
                if (copy != null) {
                    // Copies go to pre.recycleBin. Every path after this point calls
                    // pre.recycleAll, either at the scaled == null check or in the finally around
                    // inference.
                    pre.recycleBin.add(copy)
                    src = copy
                }
            }
            // A 4000×3000 frame gives factor 0.256 and a 1024×768 bitmap, which is then squashed
            // to 256×256. The aspect ratio is not kept; the per-axis scaling back at the end
            // restores it.
            val maxSide = maxOf(src.width, src.height)
            if (maxSide > 1024) {
                val factor = 1024f / maxSide
                val w = (src.width * factor).toInt().coerceAtLeast(1)
                val h = (src.height * factor).toInt().coerceAtLeast(1)
                // The target is stored back into currentBitmap, and later into previousBitmap, so
                // the next frame can pass the same bitmap to ensureBitmap.
                val target = BitmapRenderer.ensureBitmap(pre.currentBitmap, w, h)
                pre.currentBitmap = target
                pre.drawScaled(src, target)
                src = target
            }
            // This also converts 256×256 inputs whose config is not ARGB_8888.
            if (src.width != 256 || src.height != 256 || src.config != Bitmap.Config.ARGB_8888) {
                val target = BitmapRenderer.ensureBitmap(pre.previousBitmap, 256, 256)
                pre.previousBitmap = target
                pre.drawScaled(src, target)
                src = target
            }
            src
        } else null
        if (scaled == null) {
            pre.recycleAll()
            return ScanResult.EMPTY
        }

        // 2. Inference → 65536-byte mask. 3. Quad extraction.
        val points: Array<Point>? = try {
            // Returning here still runs the finally block, so pre.recycleAll is also called on
            // this path.
            if (!s.infer(scaled, mask, 100)) {
                Log.w("MnnDocumentScanner", "inference returned no mask")
                return ScanResult.EMPTY
            }
            postp.findQuad(mask)
        } finally {
            pre.recycleAll()
        }
        if (points == null || points.size < 4) return ScanResult()

        // 4. Esquinas normalizadas (0..1) respecto a la entrada de 256².
        val corners = FloatArray(8)
        for (i in 0..3) {
            corners[i * 2] = (points[i].x.toFloat() / 256f).coerceIn(0f, 1f)
            corners[i * 2 + 1] = (points[i].y.toFloat() / 256f).coerceIn(0f, 1f)
        }
        var clamped = 0
        // A count of 7 or more of the 8 coordinates at 0 or 1 means the quad lies almost entirely
        // on the frame border.
        for (v in corners) if (v == 0f || v == 1f) clamped++
        if (clamped >= 7) {
            Log.w("MnnDocumentScanner", "all corners at boundary — line-search fallback, discarding")
            return ScanResult()
        }

        // Rechazo por esquinas coincidentes.
        for (i in 0..3) {
            for (j in i + 1..3) {
                val dx = corners[i * 2] - corners[j * 2]
                val dy = corners[i * 2 + 1] - corners[j * 2 + 1]
                // A squared distance of 0.0016 is a distance of 0.04 of the frame side, about 10
                // mask pixels.
                if (dy * dy + dx * dx < 0.0016f) {
                    Log.w("MnnDocumentScanner", "degenerate quad (coincident corners) rejected")
                    return ScanResult()
                }
            }
        }
        if (polygonArea(corners) < 0.05f) {
            Log.w("MnnDocumentScanner", "quad below 0.05 of the frame — rejected")
            return ScanResult()
        }

        // 5. Mapea las fracciones a coordenadas de píxel del bitmap original.
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()
        val quad = ArrayList<PointF>(4)
        for (i in 0..3) {
            // Each axis is scaled separately: x 0.5 on a 4000-wide bitmap gives 2000.
            quad.add(PointF(corners[i * 2] * width, corners[i * 2 + 1] * height))
        }
        val contourArea = postp.foregroundCount
        // confidence = área del contorno del postprocessor / área del quad en píxeles de máscara, en [0,1].
        val quadArea = polygonArea(corners) * 256f * 256f
        // With a quad covering 0.25 of the frame, quadArea is 16384 mask pixels; a foregroundCount
        // of 12000 gives a confidence of about 0.73.
        val confidence = if (!(quadArea <= 0f)) (contourArea / quadArea).coerceIn(0f, 1f) else 0f
        return ScanResult(
            quads = listOf(quad),
            maskBitmap = null,
            confidence = confidence,
        )
    }

}
