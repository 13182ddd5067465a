package app.watermark2

/**
 * Asks the watermark screen to open the image picker.
 */
object ShowPicker : ImportSource
