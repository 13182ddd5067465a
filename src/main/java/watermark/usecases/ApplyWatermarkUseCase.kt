package watermark.usecases

import repository.WatermarkProvider

/**
 * Holds the WatermarkProvider it is built with and declares no operations.
 */
class ApplyWatermarkUseCase(private val repository: WatermarkProvider)
