/*
 * Replaces the repository's model list with a copy of the given list and logs the number of
 * models.
 */
package app.imageusecase

import app.crop.CroppingManager
import com.syneza.cam.scanner.free.model.CroppingModel
import app.logging.Logger3 as Logger

internal class UpdateImagesUseCase(
    private val repository: CroppingManager
) {
    fun update(models: List<CroppingModel>) {
        // Copying means later changes to a mutable list passed in do not alter the stored value.
        val copy = models.toList()
        repository.croppingModels.value = copy
        Logger.logger.d("Batch updated ${models.size} images")
    }
}
