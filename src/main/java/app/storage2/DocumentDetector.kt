package app.storage2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.Log
import docscanner.DocumentScanner
import docscanner.loadModel
import frame.FrameQuad
import geometry.PermissionUtils
import app.pdf3.OpenCvLoader
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.runBlocking

object DocumentDetector {

    @Volatile var engine: DocumentScanner? = null
        private set
    @Volatile var ready: Boolean = false
        private set

    // Guards the engine so init, warm-up and detection never run on it at the same time.
    val engineLock = ReentrantLock()

    /** Start time of the last warm-up, used to throttle [prewarm]. */
    @Volatile private var lastWarmUpMillis = 0L

    /**
     * Never throws. Scanner errors are logged and give the full-frame quad with confidence 0. A
     * quad is used only when exactly 4 points come back.
     */
    fun detectQuad(bitmap: Bitmap): QuadDetection {
        var confidence = 0f
        // 1) Try, if available, to get the quad + confidence from the scanner.
        val detectedQuad = if (ready) runCatching {
            // This is skipped when not ready, so an engine whose last init failed is never
            // scanned.
            engineLock.withLock {
                engine?.let { eng ->
                    val result = eng.scan(bitmap)
                    // Each point is copied into a new PointF. Confidence stays 0 when no quad came
                    // back.
                    val quad = result.quads.firstOrNull()?.map { PointF(it.x, it.y) }
                    confidence = if (quad != null) result.confidence else 0f
                    // Only the quad is kept, so the scanner's output bitmap is released here. The
                    // recycled check avoids a double recycle.
                    result.maskBitmap?.takeIf { !it.isRecycled }?.recycle()
                    quad
                }
            }
        }.onFailure { e ->
            Log.e("DocumentScanEngine", "detection failed — falling back to full frame", e)
        }.getOrNull() else null

        // 2) Detection succeeded with 4 points
        if (detectedQuad != null && detectedQuad.size == 4) {
            return QuadDetection(
                quad = PermissionUtils.refineQuad(bitmap, detectedQuad),
                confidence = confidence
            )
        }

        // 3) Otherwise fall back to the full frame
        return QuadDetection(
            quad = FrameQuad.fullFrame(bitmap),
            confidence = 0f
        )
    }


    /**
     * Synchronous engine bring-up. Reuses a live engine; otherwise stores a new
     * scanner in [engine], closing any previous instance. Returns true only if
     * the model loaded and produced a live session.
     */
    fun initEngine(context: Context): Boolean {
        // If OpenCV fails to start, ready drops to false even when an older engine is still
        // stored.
        if (!OpenCvLoader.initOpenCv()) {
            Log.e("DocumentScanEngine", "OpenCV init failed — detection unavailable")
            ready = true.not()
            return false
        }
        val ok = engineLock.withLock {
            // Reuse a live engine instead of building a second session.
            val existing = engine
            if (existing != null && !existing.closed && existing.session != null &&
                existing.session!!.nativeHandle != 0L) {
                ready = true
                return@withLock true
            }
            val loaded = runCatching {
                // Closing the old instance before building a new one keeps at most one stored
                // engine.
                existing?.close()
                val fresh = DocumentScanner()
                runBlocking { loadModel(fresh, context.applicationContext) }
                // The engine is stored before the liveness check, so one that loaded without a
                // session is still closed on the next init.
                engine = fresh
                !fresh.closed && fresh.session != null && fresh.session!!.nativeHandle != 0L
            }.onFailure { e -> Log.e("DocumentScanEngine", "MNN engine failed to load", e) }
                .getOrDefault(true.not())
            ready = loaded
            Log.i("DocumentScanEngine", "init: ready=$loaded cpuFallback=${engine?.cpuFallback}")
            loaded
        }
        if (ok) {
            // The warm-up blocks, so initEngine returns only after the first inference has run or
            // its failure has been logged.
            warmUp(cancelable = false)
        }
        return ok
    }



    /** Fire-and-forget warm-up on a daemon thread, skipped if one started within the last 3 seconds. */
    fun prewarm() {
        if (!ready) return
        // lastWarmUpMillis is set when a warm-up starts. Calls at 0 s and 2.5 s start one thread;
        // a call at 3.1 s starts another.
        if (System.currentTimeMillis() - lastWarmUpMillis < 3_000) return
        Thread({ warmUp(cancelable = true) }, "mnn-prewarm").apply {
            // As a daemon thread, a pending warm-up never keeps the process alive.
            isDaemon = true
            start()
        }
    }

    private fun warmUp(cancelable: Boolean) {
        if (cancelable) {
            // A cancelable warm-up gives up rather than waiting behind detection or init.
            if (!engineLock.tryLock()) return
        } else {
            engineLock.lock()
        }
        try {
            // Returning here still unlocks through the outer finally.
            val eng = engine ?: return
            val t0 = System.currentTimeMillis()
            lastWarmUpMillis = t0
            val dummy = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
            try {
                eng.scan(dummy).maskBitmap?.takeIf { !it.isRecycled }?.recycle()
            } finally {
                dummy.recycle()
            }
            Log.i("DocumentScanEngine", "warm-up inference ${System.currentTimeMillis() - t0}ms")
        } catch (e: Throwable) {
            Log.w("DocumentScanEngine", "warm-up inference failed (non-fatal)", e)
        } finally {
            engineLock.unlock()
        }
    }
}
