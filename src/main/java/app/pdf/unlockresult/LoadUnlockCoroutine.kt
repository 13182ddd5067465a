/*
 * Runs loadDocument for the activity on the main dispatcher and suspends the caller until it
 * returns.
 */
package app.pdf.unlockresult

import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadUnlockCoroutine(activity: UnlockResultedActivity) {
    withContext(Dispatchers.Main) {
        loadDocument(activity)
    }
}
