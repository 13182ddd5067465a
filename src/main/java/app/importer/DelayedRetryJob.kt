package app.importer

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

class DelayedRetryJob(
    private val viewModel: WatermarkViewModel
) {

    suspend fun run() {
        // Cancelling this job during the wait skips the reload.
        delay(viewModel.previewDebounceMs.milliseconds)
        viewModel.generatePreview()
    }
}
