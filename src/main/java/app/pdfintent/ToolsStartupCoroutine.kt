/*
 * Runs performPendingAction when isDataReady; otherwise runs launchPendingAction only if
 * isProcessing, so at most one runs and neither runs when both flags are false.
 */
package app.pdfintent

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

class ToolsStartupCoroutine(private val activity: ToolsActivity) {
    suspend fun run() {
        val activity = activity
        if (activity.isDataReady) {
            activity.performPendingAction()
            return
        }
        val activity2 = activity
        if (activity2.isProcessing) {
            activity2.launchPendingAction()
        }
    }
}
