package app.imageusecase

import app.crop.CroppingManager

/**
 * Use case for clearing all repository state.
 */
internal class ClearAllUseCase(
    private val repository: CroppingManager
)
