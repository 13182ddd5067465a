/*
 * Runs the BaseEffect step for the result activity on the main thread and suspends the caller
 * until it completes.
 */
package app.imagetopdf

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs the saving step on the main dispatcher. */
internal suspend fun saveImagesCoroutine(activity: ImageToPdfResultActivity) {
    // The step object, built with a null second argument, is cast to a suspend block, and its
    // result is discarded.
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.Main, BaseEffect(activity, null) as suspend CoroutineScope.() -> Any?)
}
