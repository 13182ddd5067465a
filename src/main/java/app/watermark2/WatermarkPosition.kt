package app.watermark2

/**
 * Where the watermark stands on a page; TILED repeats it over the whole page.
 */
enum class WatermarkPosition { TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT, TILED }
