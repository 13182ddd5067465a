/*
 * Copies saved crop results from ref into model, then reports model through onModelUpdated if
 * croppingModels still holds it at position.
 */
package app.cropping

import com.syneza.cam.scanner.free.model.CroppingModel

class ApplyCroppedModelCoroutine(private val index: Int, private val viewModel: CroppingAdapter, private val ref: CroppingModel?, private val position: Int, private val model: CroppingModel) {

	suspend fun run() {
		// A result for a page that is no longer pending is dropped.
		if (index != viewModel.pendingPosition) {
            return
        }

		// A null ref leaves model as it was, but it is still reported below.
		if (ref != null) {
			model.scaledCroppedFileUri = ref.scaledCroppedFileUri
			model.croppedBitmapWidth = ref.croppedBitmapWidth
			model.croppedBitmapHeight = ref.croppedBitmapHeight
			model.lastCroppedMap = ref.lastCroppedMap
			model.scaledFilteredFileUri = ref.scaledFilteredFileUri
			model.isCurrentFilterApplied = ref.isCurrentFilterApplied
		}

		// getOrNull yields null for an out-of-range position, so no callback fires.
		if (viewModel.croppingModels.getOrNull(position)?.uniqueId == model.uniqueId) {
            viewModel.onModelUpdated?.invoke(position, model)
        }
	}
}
