package app.enhance

/**
 * The editor's adjustment sliders as values: brightness, contrast, saturation, highlights, shadows
 * and auto-pop run from -1 to 1, exposure from -2 to 2 (stops), warmth and sharpness from 0 to 1.
 * All zero leaves the image as it is.
 */
data class AdjustmentConfig(
    var brightnessValue: Float = 0f,
    var exposureValue: Float = 0f,
    var contrastValue: Float = 0f,
    var saturationValue: Float = 0f,
    var highlightsValue: Float = 0f,
    var shadowsValue: Float = 0f,
    var autoPopValue: Float = 0f,
    var warmthValue: Float = 0f,
    var sharpnessValue: Float = 0f
)
