/*
 * Runs event collection only while the activity is at least STARTED; repeatOnLifecycle cancels the
 * collector on stop and starts a fresh one on restart.
 */
package watermark2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity

class WatermarkEventLauncher(private val activity: AddWatermarkActivity) {

    suspend fun launch() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            WatermarkEventCollector(activity).collect()
        }
    }
}
