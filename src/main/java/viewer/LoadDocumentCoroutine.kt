package viewer

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDocumentCoroutine(activity: InternalViewerActivity) {
    // Any failure while loading pages ends here silently, and the view pager is never set up.
    val result = runCatching {
        activity.loadPagesForDocument()
    }
    if (result.isFailure) return
    withContext(Dispatchers.Main) { jpegDocumentCoroutine(activity) }
}
