/*
 * Preview variant that always holds a base Bitmap. The overlay Bitmap and the tile configuration
 * are each optional and may be null.
 */
package app.watermark2

import android.graphics.Bitmap
import app.pdf2.WatermarkTileConfig

data class Ready(val base: Bitmap, val overlay: Bitmap?, val tiled: WatermarkTileConfig?) :
    Preview
