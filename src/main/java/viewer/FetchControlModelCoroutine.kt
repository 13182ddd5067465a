/*
 * Runs a paywall fetch for the activity's ocrHelper on the IO dispatcher, then resumes the viewer
 * on the main thread with that result.
 */
package viewer

import app.documents5.fetchRemoveAdsPaywall
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchControlModelCoroutine(activity: InternalViewerActivity) {
    val viewModel = activity.ocrHelper
    val result = withContext(Dispatchers.IO) { fetchRemoveAdsPaywall(viewModel) }
    // The result reaches the UI only through ViewerResumeCoroutine, which runs as the Main block.
    withContext(Dispatchers.Main, ViewerResumeCoroutine(activity, result, null) as suspend CoroutineScope.() -> Unit)
}
