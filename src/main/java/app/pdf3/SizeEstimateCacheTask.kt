/*
 * Computes size estimates for the image items on the IO dispatcher, caches them in BitmapSaver
 * only while the request is still current, then passes the map, or null on failure, to the slider
 * UI on the main thread. BitmapSaver's calculationHash and calculationJob are the shared state
 * that decides whether a result is stale.
 */
package app.pdf3

import android.util.Log
import app.ads2.ImageFilterHelper
import app.core.DispatchingLambda
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class SizeEstimateCacheTask(
    private val activity: EditorActivity,
    private val items: ArrayList<ImageItem>,
    private val useMarkup: Boolean,
    private val availabilityChecker: ImageFilterHelper,
    private val requestHash: String,
    private val callback: DispatchingLambda
) {
    suspend fun run(scope: CoroutineScope) {
        var rawSizes: Map<String, Double>? = null
        try {
            rawSizes = withContext(Dispatchers.IO) {
                EstimateSizesTask(activity, items, availabilityChecker, useMarkup).Calculate()
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine stops it, instead of being logged as a
            // failure and followed by a UI update.
            throw e
        } catch (e: Exception) {
            Log.e("SizeEstimateCache", "Slider size estimate failed", e)
        }

        // Only cache results of the calculation that is still current and produced positive sizes.
        if (
            BitmapSaver.calculationHash == requestHash &&
            BitmapSaver.calculationJob?.isActive == true &&
            scope.isActive &&
            rawSizes != null &&
            rawSizes.isNotEmpty() &&
            rawSizes.values.any { it > 0.0 }
        ) {
            BitmapSaver.cacheSizes(requestHash, rawSizes)
        }

        // Reached after a failed or stale estimate too, so the UI then gets a null or uncached
        // map.
        withContext(Dispatchers.Main) {
            UpdateSliderSizeUi(callback, rawSizes)
        }
    }
}
