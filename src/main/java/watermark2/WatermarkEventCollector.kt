/*
 * Feeds each event from the activity's view model event flow to a WatermarkResultHandler;
 * collectLatest cancels unfinished handling when a newer event arrives.
 */
package watermark2

import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import kotlinx.coroutines.flow.collectLatest

class WatermarkEventCollector(private val activity: AddWatermarkActivity) {

    suspend fun collect() {
        activity.viewModel.eventFlow.collectLatest(WatermarkResultHandler(activity)::handle)
    }
}
