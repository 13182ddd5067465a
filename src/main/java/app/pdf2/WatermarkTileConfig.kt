package app.pdf2

import android.graphics.Bitmap

/**
 * One cropped watermark tile for the tiled preview: rendered at [baseScale] (the size in points),
 * on a page of [pageWidth] x [pageHeight] points drawn at [pixelScale] pixels per point; [extentX]
 * and [extentY] are the tile's footprint per point of size.
 */
class WatermarkTileConfig(
    val tileBitmap: Bitmap,
    val baseScale: Float,
    val pageWidth: Float,
    val pageHeight: Float,
    val pixelScale: Float,
    val extentX: Float,
    val extentY: Float
)
