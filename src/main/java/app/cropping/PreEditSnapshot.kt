package app.cropping

import android.net.Uri

/**
 * Snapshot of a page's edit state.
 */
internal data class PreEditSnapshot(
    val originalUri: Uri,
    val tempUri: Uri?,
    val map: java.util.HashMap<Int, android.graphics.PointF>?,
    val lastCroppedMap: java.util.HashMap<Int, android.graphics.PointF>?,
    val bitmapWidth: Int?,
    val bitmapHeight: Int?,
    val croppedBitmapWidth: Int?,
    val croppedBitmapHeight: Int?,
    val rotationCode: Int?,
    val preDetectedQuadNormalized: kotlin.collections.List<Any?>?,
    val scaledCroppedFileUri: Uri?,
    val scaledFilteredFileUri: Uri?,
    val scaledCroppedFilteredRotatedFileUri: Uri?,
    val isCurrentFilterApplied: Boolean,
    val cropStatus: String,
    val initialAutoCropPoints: java.util.HashMap<Int, android.graphics.PointF>?,
    /**
     * Whether the rotation was already applied to the page's pixels.
     */
    val wasRotationBaked: Boolean,
)
