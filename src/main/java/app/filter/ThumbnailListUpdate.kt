/*
 * Forwards generated thumbnails to the fragment's recycler update, treating a null list as empty
 * so the items are still refreshed.
 */
package app.filter

import android.graphics.Bitmap

internal suspend fun ThumbnailListUpdate(
        fragment: FilterFragment,
        generatedFilterThumbnails: List<Bitmap>?,
        index: Int,
        requestId: Int,
        pageIndex: Int
) {
    val thumbnails = generatedFilterThumbnails ?: emptyList()
    fragment.updateRecyclerItems(thumbnails, index, requestId, pageIndex)
}
