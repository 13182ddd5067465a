package app.pdf3

import android.util.Log
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import kotlinx.coroutines.Job

/**
 * The discard-changes popup of the edit screens is CroppingHelper.showConfirmDialog: discard runs
 * onDiscard, keep closes the popup.
 */
object BitmapSaver {
    // The page-size estimate cache (ImageSizeEstimatorKt): key hash, sizes, and the running job.
    @JvmStatic var cachedHash: String? = null
    @JvmStatic var cachedSizes: Map<String, Double?>? = null
    @JvmStatic var calculationJob: Job? = null
    @JvmStatic var calculationHash: String? = null
    @JvmStatic var calculationCancelled = false

    /** Stops the running estimate; the cached sizes stay. */
    @JvmStatic
    fun cancelCalculation() {
        calculationCancelled = true
        calculationJob?.cancel()
        calculationJob = null
        calculationHash = null
    }

    /** Records the estimate [job] that runs for the key [hash]. */
    @JvmStatic
    fun startCalculation(job: Job, hash: String) {
        calculationCancelled = false
        calculationJob = job
        calculationHash = hash
    }

    @JvmStatic
    fun showConfirmDialog(activity: LocalizationActivity, title: String, message: String, onDiscard: () -> Unit) =
        CroppingHelper.showConfirmDialog(activity, title, message, onDiscard)
}

fun clearSizeCache() {
    val hashToClear = BitmapSaver.cachedHash
    if (hashToClear != null) {
        Log.d("SizeEstimateCache", "Clearing cache for hash $hashToClear")
    }
    // The flag is set as well as cancelling the job, and every cache and job field is reset.
    BitmapSaver.calculationCancelled = true // Signal cancellation
    BitmapSaver.cachedHash = null
    BitmapSaver.cachedSizes = null
    BitmapSaver.calculationJob?.cancel() // Cancel job if running
    BitmapSaver.calculationJob = null
    BitmapSaver.calculationHash = null
}
