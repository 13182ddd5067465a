/*
 * Replaces one cropping model by index. While holding the repository's lock, it copies the list,
 * swaps the entry and publishes a new list. An index outside the list is only logged.
 */
package app.imageusecase

import app.crop.CroppingManager
import com.syneza.cam.scanner.free.model.CroppingModel
import app.logging.Logger3 as Logger

/**
 * Updates a single cropping model at a specific index.
 */
internal class UpdateManuallyCroppedImageUseCase(
    private val repository: CroppingManager
) {
    operator fun invoke(index: Int, model: CroppingModel) {
        // The read-copy-write is atomic only against other writers that lock this same repository
        // object.
        synchronized(repository) {
            val current = repository.croppingModels.value.toMutableList()
            // With size 3, index 2 replaces the last entry, while index 3 or -1 only logs a
            // warning.
            if (index in current.indices) {
                current[index] = model
                repository.croppingModels.value = current.toList()
            } else {
                Logger.logger.w("updateManuallyCroppedImage: index $index out of bounds (size ${current.size})")
            }
        }
    }
}
