package app.watermark2

/**
 * What the watermark is made of: a text or an image.
 */
enum class WatermarkType { TEXT, IMAGE }
