/*
 * Keeps UI state collection active only while the activity is at least STARTED, cancelling it on
 * stop and restarting it on return.
 */
package watermark2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity

class WatermarkStateLauncher(private val activity: AddWatermarkActivity) {

    suspend fun launch() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            WatermarkStateCollector(activity).collect()
        }
    }
}
