package app.cropping

import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.delay

/**
 * This must run in a coroutine. Cancelling that coroutine during the delay skips detection.
 */
suspend fun CroppingViewHolder.DelayedUpdate(
	position: Int,
	model: CroppingModel,
) {
	delay(3000) // Wait 3s before detecting

	// Only go on if the holder is still bound to the same position
	if (boundPosition == position) {
		detectCorners(position, model)
	}
}
