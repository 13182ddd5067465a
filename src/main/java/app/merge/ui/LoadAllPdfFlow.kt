/*
 * Runs the activity's processSelectedPdfs, returns silently if it throws anything, and otherwise
 * waits 500 ms before opening the protected-PDF flow on the main thread.
 */
package app.merge.ui

import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import kotlinx.coroutines.Dispatchers

suspend fun LoadAllPdfFlow(activity: AllPdfActivity) {
    try {
        with(AllPdfActivity) { activity.processSelectedPdfs() }
    } catch (e: Throwable) {
        return
    }
    kotlinx.coroutines.delay(500)
    
    kotlinx.coroutines.withContext(Dispatchers.Main) {
        ProtectedPdfFlow(activity)
    }
}
