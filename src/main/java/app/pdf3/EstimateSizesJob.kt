/*
 * Estimates output sizes for the selected images off the main thread. It caches the result only
 * while the request is still current, then always refreshes the size display on the main thread.
 */
package app.pdf3

import android.util.Log
import app.model.ImageItem
import app.ui.binding.MainLayoutBinding
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

private suspend fun estimateSizes(
    scope: CoroutineScope,
    context: SelectedImagesActivity,
    items: ArrayList<ImageItem>,
    currentKey: String,
    binding: MainLayoutBinding
) {
    val estimated = try {
        withContext(Dispatchers.Default) {
            estimateImageSizes(context, items)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e("SizeEstimateCache", "Error estimating sizes for ImageToPdf", e)
        // Any other failure yields null, which skips caching but still reaches updateSizeMap.
        null
    }

    // Caches only if the hash still equals this run's key, both the shared job and this scope are
    // active, and at least one size is above zero. An all-zero result is never cached.
    if (CroppingHelper.calculationHash == currentKey) {
        val activeJob = CroppingHelper.calculationJob
        if (activeJob != null && activeJob.isActive && scope.isActive && estimated != null) {
            if (estimated.values.any { it > 0 }) {
                // Checks the hash and scope a second time, right before writing, in case a newer
                // request replaced them.
                if (CroppingHelper.calculationHash == currentKey && scope.isActive) {
                    CroppingHelper.cacheSizes(currentKey, estimated)
                }
            }
        }
    }

    withContext(Dispatchers.Main) {
        updateSizeMap(binding, estimated)
    }
}
