/*
 * Shows the placeholder only if no preview bitmap arrived within 200 ms.
 */
package app.cropping

import app.util8.postVisible
import kotlinx.coroutines.delay

internal suspend fun CroppingViewHolder.placeholderDelay() {
    delay(200L)
    if (previewBitmap == null) {
        binding.ivPlaceholder.postVisible()
    }
}
