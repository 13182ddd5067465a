/*
 * Totals the sizes of the image URIs by measuring groups of five in parallel async tasks on the
 * given scope.
 */
package app.imagetopdf

import android.net.Uri
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Twelve images make groups of 5, 5 and 2, so three tasks run and their results are summed; an
 * empty list sums to 0.
 */
suspend fun imageBatchCoroutine(
    coroutine: CoroutineScope,
    images: List<Uri>,
    activity: SelectedImagesActivity
): Long = images.chunked(5).map { imageGroup ->
    coroutine.async(block = TotalImageSizeSuspend(imageGroup, activity, null) as suspend CoroutineScope.() -> Long)
}.awaitAll().sum()
