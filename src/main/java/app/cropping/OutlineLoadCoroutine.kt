package app.cropping

import android.net.Uri
import app.storage2.EarlyEdgeDetector
import app.storage2.Result
import kotlinx.coroutines.Deferred

/**
 * Detect raw outline points for [imageUri]: the early detection result first, then a fresh
 * detection when that result is missing or empty.
 *
 * The id is always removed from [CroppingAdapter.pendingIds], also when detection throws.
 */
private suspend fun CropViewHolder.loadOutline(
    earlyDetectionDeferred: Deferred<Result?>?,
    imageUri: Uri,
    adapter: CroppingAdapter,
    imageId: String,
): RawDetection? {
    try {
        // 1. Try to get from early detection deferred
        if (earlyDetectionDeferred != null) {
            val result = EarlyEdgeDetector.awaitDetection(earlyDetectionDeferred)
            // An early result with no points, or with a zero or negative detectWidth, falls
            // through to a fresh detection instead of being returned.
            if (result != null && result.points.isNotEmpty() && result.detectWidth > 0) {
                return RawDetection(result.points, result.detectWidth)
            }
        }

        // 2. Otherwise run a fresh detection
        return adapter.detectRawPoints(imageUri, binding.polygonOutline)

    } finally {
        // Runs on every exit, including cancellation while awaiting the deferred, so the id never
        // stays pending.
        adapter.pendingIds.remove(imageId)
    }
}
