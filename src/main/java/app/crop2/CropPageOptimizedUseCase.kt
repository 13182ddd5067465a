package app.crop2

import app.repository.PageRepository

/**
 * The optimized crop variant of [CroppingUseCases]; like [CropPageUseCase] it keeps the page
 * repository private and declares no operations of its own.
 */
class CropPageOptimizedUseCase(
    private val repository: PageRepository,
)
