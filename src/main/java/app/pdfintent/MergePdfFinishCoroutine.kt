/*
 * Calls mergeIfActive on the merge activity before finishing it; no toast is shown on this path.
 */
package app.pdfintent

import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity

class MergePdfFinishCoroutine(private val activity: MergePdfIntentActivity) {
    suspend fun run() {
        MergePdfIntentActivity.mergeIfActive(activity)
        activity.finish()
    }
}
