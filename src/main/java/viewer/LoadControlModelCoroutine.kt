package viewer

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadControlModelCoroutine(activity: InternalViewerActivity) {
    // Runs on the caller's dispatcher; only the hand-off to viewerStartCoroutine is moved to Main.
    val result = activity.getOcrHelper().loadHomeData()
    withContext(Dispatchers.Main) { viewerStartCoroutine(activity, result) }
}
