package app.watermark2

/**
 * Where the watermark stands on a page; TILED repeats it over the whole page. label is the name
 * shown.
 */
enum class WatermarkPosition(val label: String) {
    TOP_LEFT("Top left"),
    TOP_CENTER("Top center"),
    TOP_RIGHT("Top right"),
    CENTER("Center"),
    BOTTOM_LEFT("Bottom left"),
    BOTTOM_CENTER("Bottom center"),
    BOTTOM_RIGHT("Bottom right"),
    TILED("Tiled")
}
