/*
 * Reloads a page's display bitmap off the main thread and hands it to SourceUpdateTask on the main
 * dispatcher, as long as the holder still shows the same position.
 */
package app.cropping

import app.logging.Logger3
import app.pdf3.BitmapUtils
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReloadDisplayBitmapCoroutine(private val owner: CropViewHolder, private val position: Int, private val model: CroppingModel, private val viewModel: CroppingAdapter) {
	suspend fun run() {
		try {
			// A holder already rebound to another position skips the load entirely.
			if (owner.position != position) return
			// tempUri, when set, takes precedence over originalUri; a null bitmap ends the run
			// silently.
			val uriToDisplay = model.tempUri ?: model.originalUri
			val fullBitmap = BitmapUtils.loadBitmap(viewModel.context, uriToDisplay, 1600) ?: return
			// The holder may have been rebound while the bitmap was loading.
			if (owner.position != position) return
			withContext(Dispatchers.Main, SourceUpdateTask(owner, position, fullBitmap, model, null) as suspend CoroutineScope.() -> Unit)
		} catch (e: Exception) {
            Logger3.logger.e(e, "Failed to reload display bitmap for position $position")
        }
	}
}
