/*
 * Runs the unlock result steps in a fixed order: prefetch the file, save the unlocked PDF, then
 * bind the result UI on the main thread.
 */
package app.pdf.unlockresult

import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class UnlockFlowCoordinator(
    private val activity: UnlockResultedActivity
) {
    suspend fun run(scope: CoroutineScope) {
        // Each async is awaited at once, so the prefetch finishes before the save starts and the
        // two never overlap.
        scope.async { UnlockFileTask(activity).run() }.await()

        activity.pdfItem?.let { pdfData ->
            val itemId = scope.async { saveUnlockedPdf(activity, pdfData) }.await()
            // saveUnlockedPdf must return null or a Long; a non-null result is narrowed to Int and
            // written back as the item's id.
            if (itemId != null) activity.pdfItem?.itemId = (itemId as Long).toInt()
        }
        withContext(Dispatchers.Main) { // MAIN
            UnlockResultBinder(activity).bind()
        }
    }
}
