/*
 * Holds the repository only and declares no operation of its own.
 */
package watermark.usecases

import watermark.data.WatermarkProvider

class ReleasePreviewUseCase(val repository: WatermarkProvider)
