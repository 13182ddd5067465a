package app.pdf3

import android.graphics.Bitmap
import app.enhance.FilterProcessor

/**
 * Represents a filter thumbnail.
 */
data class PolygonFilterThumbnail(
    val bitmap: Bitmap?,
    val filterName: String,
    val filterType: FilterProcessor
)
