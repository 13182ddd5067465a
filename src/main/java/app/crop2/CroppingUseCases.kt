/*
 * Groups the plain and optimized crop-page use cases into one data class so both can be passed as
 * a single value.
 */
package app.crop2

data class CroppingUseCases(
    val cropPage: CropPageUseCase,
    val cropPageOptimized: CropPageOptimizedUseCase,
)
