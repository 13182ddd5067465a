/*
 * Pushes every UI state from the view model's uiState flow into a WatermarkUiStateRenderer, which
 * redraws the activity's views.
 */
package watermark2

import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import kotlinx.coroutines.flow.collectLatest

class WatermarkStateCollector(private val activity: AddWatermarkActivity) {

    suspend fun collect() {
        activity.viewModel.uiState.collectLatest(WatermarkUiStateRenderer(activity)::render)
    }
}
