package app.cropping

/**
 * Detected corner points together with the width of the image they were detected on.
 */
internal data class RawDetection(val points: Map<Int, android.graphics.PointF>, val detectWidth: Int)
