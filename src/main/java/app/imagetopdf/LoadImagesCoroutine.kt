/*
 * Runs the PdfLoadable step for the result activity on the main thread and suspends the caller
 * until it completes.
 */
package app.imagetopdf

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs the loading step on the main dispatcher. */
internal suspend fun loadImagesCoroutine(activity: ImageToPdfResultActivity) {
    // The step object, built with a null second argument, is cast to a suspend block, and its
    // result is discarded.
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.Main, PdfLoadable(activity, null) as suspend CoroutineScope.() -> Any?)
}
