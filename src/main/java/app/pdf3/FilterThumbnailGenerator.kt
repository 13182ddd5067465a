/*
 * Produces a filter preview thumbnail while holding the helper's mutex, so calls through this
 * function run one at a time per helper. A null filtered bitmap or a failure gives null.
 */
package app.pdf3

import android.content.Context
import android.graphics.Bitmap
import app.ads2.ImageFilterHelper
import app.enhance.FilterProcessor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

internal suspend fun ImageFilterHelper.generateFilterThumbnail(bitmap: Bitmap, filter: FilterProcessor): PolygonFilterThumbnail? {
    return this.mutex.withLock {
        try {
            this.applyFilterCoroutine(bitmap, filter)?.let { filteredBitmap ->
                val filterName = (this.owner as Context).getString(filter.labelRes)
                PolygonFilterThumbnail(filteredBitmap, filterName, filter)
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still stops; other failures are logged and
            // give null.
            if (e is CancellationException) throw e
            Timber.e(e, "Failed to generate thumbnail for filter: $filter")
            null
        }
    }
}
