/*
 * Builds one filter thumbnail for every FilterProcessor entry at the same time inside the caller's
 * scope.
 */
package app.pdf3

import android.graphics.Bitmap
import app.ads2.ImageFilterHelper
import app.enhance.FilterProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.applyFilters(filterHelper: ImageFilterHelper, bitmap: Bitmap): List<PolygonFilterThumbnail> =
    (FilterProcessor.entries.map { async(block = FilterThumbnailJob(filterHelper, bitmap, it)) }).awaitAll().toList()
