package app.di

import android.net.Uri
import app.pdf3.ViewerAction
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import kotlin.coroutines.Continuation

/**
 * The outside viewer's answer to `loadFileAsync` (written from [LoadPdfDocument], which hands it
 * on): the checked file's [ViewerAction] goes to [outSidePdfResultHandler] with the URI, and
 * [onLoaded], the caller's suspend (Boolean) callback, gets its result.
 */
class ActivityCoroutine(
    private val activity: OutSidePdfViewerActivity,
    private val uri: Uri,
    private val onLoaded: Function2<Any?, Any?, Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (Any?) -> Unit {
    override suspend fun invoke(action: Any?) {
        @Suppress("UNCHECKED_CAST")
        val callback = onLoaded as suspend (Any?) -> Unit
        outSidePdfResultHandler(activity, uri, action as ViewerAction) { callback(it) }
    }
}
