/*
 * One thumbnail entry: a zero-based page index and an optional bitmap.
 */
package app.cropping

import android.graphics.Bitmap

data class ThumbnailItem(
    val page: Int,
    val bitmap: Bitmap?
)
