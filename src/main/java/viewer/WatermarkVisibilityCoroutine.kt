/*
 * Posts HomeSource(activity, 3) to the UI thread when the flag is true, unless fromActivity is
 * "watermark" or "signature".
 */
package viewer

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity

class WatermarkVisibilityCoroutine(
    private val activity: InternalViewerActivity,
) {
    suspend fun run(shouldObserve: Boolean) {
        with(activity) {
            if (shouldObserve && fromActivity != "watermark" && fromActivity != "signature") {
                runOnUiThread(HomeSource(activity, 3))
            }
        }
    }
}
