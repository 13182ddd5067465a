/*
 * Runs scannerCoroutine for the unlocked PDF on the IO dispatcher and returns its result to the
 * caller.
 */
package app.pdf.unlockresult

import app.model.ImageItem
import app.scanner.flow.scannerCoroutine
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveUnlockedPdf(activity: UnlockResultedActivity, pdf: ImageItem): Any? {
    // The view model is fetched on the caller's context before the switch to IO.
    val viewModel = activity.scannerViewModel()
    return withContext(Dispatchers.IO) {
        scannerCoroutine(viewModel, pdf)
    }
}
