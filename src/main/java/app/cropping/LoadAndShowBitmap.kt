/*
 * Loads a page preview with loadPreview, then applies it as the thumbnail on the main dispatcher.
 */
package app.cropping

import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CroppingViewHolder.loadAndShowBitmap(
    model: CroppingModel,
    position: Int,
) {
    val bitmap = loadPreview(model, position)
    withContext(Dispatchers.Main) { applyThumbnail(position, bitmap) }
}
