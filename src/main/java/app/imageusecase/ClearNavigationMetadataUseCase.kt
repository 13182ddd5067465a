package app.imageusecase

import app.crop.CroppingManager

/**
 * Drops the navigation metadata of the finished session.
 */
internal class ClearNavigationMetadataUseCase(
    private val repository: CroppingManager
)
