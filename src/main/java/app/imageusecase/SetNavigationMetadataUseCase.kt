package app.imageusecase

import app.crop.CroppingManager
import app.navigation2.NavigationMetadata
import app.logging.Logger3 as Logger

/**
 * Use case for setting navigation metadata in the repository.
 */
internal class SetNavigationMetadataUseCase(
    private val repository: CroppingManager
) {

    /**
     * Sets navigation metadata in the repository.
     *
     * @param metadata The navigation metadata to set
     */
    fun setMetadata(metadata: NavigationMetadata) {
        // Overwrites any earlier metadata as a whole; fields are never merged with the previous
        // value.
        repository.navigationMetadata.value = metadata
        Logger.logger.d("Set navigation metadata: source=${metadata.source}, documentType=${metadata.documentType}")
    }
}
