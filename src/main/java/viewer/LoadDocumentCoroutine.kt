package viewer

import android.util.Log
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDocumentCoroutine(activity: InternalViewerActivity) {
    // Any failure while loading pages is logged here, and the view pager is never set up.
    val result = runCatching {
        activity.loadPagesForDocument()
    }
    if (result.isFailure) {
        Log.e("InternalViewer", "Failed to load document pages", result.exceptionOrNull())
        return
    }
    withContext(Dispatchers.Main) { jpegDocumentCoroutine(activity) }
}
