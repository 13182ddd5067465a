package app.imageusecase

import app.crop.CroppingManager

/**
 * Replaces the page whose original uri matches; the container hands it out.
 */
internal class UpdateImageByUriUseCase(
    private val repository: CroppingManager
)
