/*
 * Loads home data through the activity's ocrHelper on the caller's dispatcher, then starts the
 * viewer on the main thread with that result.
 */
package viewer

import com.hm.admanagerx.RevenueCatControlModel
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadControlModelCoroutine(activity: InternalViewerActivity) {
    val result = activity.ocrHelper.loadHomeData()
    // Only this hand-off to ViewerStartCoroutine switches to Main.
    withContext(Dispatchers.Main, ViewerStartCoroutine(activity, result as RevenueCatControlModel, null) as suspend CoroutineScope.() -> Unit)
}
