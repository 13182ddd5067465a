package app.watermark2

/**
 * The watermark slider that was released.
 */
enum class SliderType { SIZE, OPACITY, ROTATION }
