/*
 * Loads a bitmap from a Uri for a frame. It first tries a scaled decode at 2048 by 2048 on the IO
 * dispatcher. If that decode yields null or fails, it falls back to BitmapUtils.loadScaledBitmap.
 */
package app.pdf3

import app.logging.Logger3
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max

suspend fun Context.loadFrameBitmap(uri: Uri): Bitmap? {
    val targetW = minOf(2048, 2048)
    val targetH = minOf(2048, 2048)
    val decoded: Bitmap? = try {
        withContext(Dispatchers.IO) {
            decodeScaledBitmap(targetW, targetH, uri, this@loadFrameBitmap)
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so the calling coroutine still stops. Other exceptions and
        // OutOfMemoryError both go on to the fallback decode.
        if (e is CancellationException) throw e
        Logger3.logger.e(e, "Error loading bitmap for frame")
        null
    } catch (oom: OutOfMemoryError) {
        Logger3.logger.e(oom, "OOM loading bitmap for frame; falling back to a downsampled decode")
        null
    }
    if (decoded != null) return decoded

    // Fallback decode bounded by the larger target dimension (at least 1).
    val fallbackSize = max(targetW, targetH).coerceAtLeast(1)
    return BitmapUtils.loadScaledBitmap(this, uri, fallbackSize)
}
