/*
 * Runs edge detection on an image URI once the document scanner reports ready. It returns the
 * corner points along with the size of the image they were measured on. detectEarly polls the
 * readiness flag every 50 ms for up to 4 seconds, then decodes a scaled bitmap, detects points and
 * recycles the bitmap. awaitDetection unwraps a pending detection.
 */
package app.storage2

import android.content.Context
import android.net.Uri
import app.pdf3.BitmapUtils
import app.pdf3.ScanUtils
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

object EarlyEdgeDetector {

    val cache = ConcurrentHashMap<String, Deferred<Result?>>()
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)


    suspend fun detectEarly(context: Context, uri: Uri): Result? {
        // Only start if engine is ready — else wait briefly
        val waitUntil = System.currentTimeMillis() + 4_000
        while (!DocumentDetector.ready) {
            if (System.currentTimeMillis() > waitUntil) return null
            delay(50)
        }
        val t0 = System.currentTimeMillis()
        // The points are in this scaled bitmap's pixels, so its width and height go into the
        // Result.
        val bmp = BitmapUtils.loadScaledBitmap(context, uri, 1024) ?: return null
        return try {
            val points = ScanUtils.detectEdgePoints(bmp)
            android.util.Log.d("EarlyEdgeDetector", "early detect ${System.currentTimeMillis() - t0}ms")
            Result(points, bmp.width, bmp.height)
        } catch (t: Throwable) {
            android.util.Log.w("EarlyEdgeDetector", "early detect failed", t)
            null
        } finally {
            // The bitmap is recycled on every exit path, including success, because only the
            // points and size outlive this call.
            if (!bmp.isRecycled) bmp.recycle()
        }
    }

    // Awaits a pending detection, returning null if it was cancelled.
    suspend fun awaitDetection(deferred: Deferred<*>): Result? = try {
        deferred.await() as Result?
    } catch (_: CancellationException) {
        // This rethrows if the calling coroutine itself was cancelled, so only a cancelled
        // deferred yields null.
        coroutineContext.ensureActive()
        null
    }
}
