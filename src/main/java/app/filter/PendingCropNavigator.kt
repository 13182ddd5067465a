package app.filter

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Cancels the cropping adapter's detection job and starts [PendingCropProcessor]
 * on the IO dispatcher in the view lifecycle scope.
 *
 * Does nothing when [CroppingFragment.binding] is null or when [CroppingFragment.loadJob]
 * is still active.
 *
 * [host] — [CroppingFragment] instance used to access the adapter, the load job,
 *          and the view lifecycle scope.
 */
class PendingCropNavigator(
    private val host: CroppingFragment
) {
    fun navigate() {
        if (host.binding == null) return
        // An active load job means processing is already underway; returning here avoids launching
        // a second one.
        if (host.loadJob?.isActive == true) return

        CroppingFragment.logDebug("processPendingCropsAndNavigate start")
        // Edge detection is stopped and its flag reset first, so it does not run alongside pending
        // crop processing.
        host.croppingAdapter?.let { adapter ->
            adapter.detectionJob?.cancel()
            adapter.detectionJob = null
            adapter.isDetecting = false
        }
        // Scoped to the view lifecycle, so the job is cancelled when the view is destroyed.
        host.loadJob = host.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            PendingCropProcessor(host).process()
        }
    }
}
