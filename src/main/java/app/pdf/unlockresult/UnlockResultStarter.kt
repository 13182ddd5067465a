/*
 * Starts the unlock flow on the IO dispatcher only when the activity already has a pdfItem;
 * otherwise it returns without doing anything.
 */
package app.pdf.unlockresult

import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UnlockResultStarter(
    private val activity: UnlockResultedActivity
) {

    suspend fun run() {
        if (activity.pdfItem != null) {
            withContext(Dispatchers.IO) {
                UnlockFlowCoordinator(activity).run(this)
            }
        }
    }
}
