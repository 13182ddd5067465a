package app.cropping

import app.util8.ViewUtils
import kotlinx.coroutines.delay

/** Shows the loading placeholder after a short delay. */
private suspend fun CropViewHolder.showPlaceholder() {
    // Cancelling during this delay returns before the placeholder is ever shown.
    delay(200L)
    ViewUtils.postVisible(binding.ivPlaceholder)
}
