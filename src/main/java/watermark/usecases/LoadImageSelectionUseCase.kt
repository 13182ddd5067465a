package watermark.usecases

import repository.WatermarkProvider

/**
 * Holds the WatermarkProvider it is built with and declares no operations.
 */
class LoadImageSelectionUseCase(private val repository: WatermarkProvider)
