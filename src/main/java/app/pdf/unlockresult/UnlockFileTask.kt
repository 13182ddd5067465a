/*
 * Prefetches the selected PDF into the activity's scanner view model by running prefetchCoroutine
 * on the IO dispatcher.
 */
package app.pdf.unlockresult

import app.scanner.flow.prefetchCoroutine
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UnlockFileTask(

    private val activity: UnlockResultedActivity
) {
    suspend fun run() {
        // Without a pdfModel on the activity, the task returns at once and nothing is prefetched.
        val selectedPdf = activity.pdfModel ?: return
        val viewModel = activity.scannerViewModel()
        withContext(Dispatchers.IO) {
            prefetchCoroutine(viewModel, selectedPdf)
        }

    }

}
