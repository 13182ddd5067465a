/*
 * Passes a thumbnail list to the fragment's recycler update. A null list becomes an empty one, so
 * the update call is always made.
 */
package app.filter

import android.graphics.Bitmap

internal suspend fun ThumbnailListUpdateMain(
        fragment: FilterFragment,
        generatedFilterThumbnails: List<Bitmap>?,
        index: Int,
        requestId: Int,
        pageIndex: Int
) {
    val thumbnails = generatedFilterThumbnails ?: emptyList()
    fragment.updateRecyclerItems(thumbnails, index, requestId, pageIndex)
}
