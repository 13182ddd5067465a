/*
 * Collects the activity's data-source state flow and runs WatermarkVisibilityCoroutine for each
 * Boolean. collectLatest cancels an unfinished run when a newer value arrives, and run suspends
 * until the flow ends or the caller is cancelled.
 */
package viewer

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import kotlinx.coroutines.flow.collectLatest

class ObserveWatermarkCoroutine(
    private val activity: InternalViewerActivity,
) {
    suspend fun run() {
        with(activity) {
            val doc = ocrHelper.dataSource.state
            doc.flow.collectLatest { shouldObserve ->
                WatermarkVisibilityCoroutine(activity).run(shouldObserve)
            }
        }
    }
}
