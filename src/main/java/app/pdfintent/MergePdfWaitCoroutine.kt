/*
 * Resumes the flow: once all files are imported it dispatches the action, otherwise a load
 * deferred through merging restarts prepareFiles; with neither flag set it does nothing.
 */
package app.pdfintent

import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity

suspend fun mergePdfWaitCoroutine(activity: MergePdfIntentActivity) {
    if (activity.ready) {
        MergePdfIntentActivity.dispatchAction(activity)
    } else if (activity.merging) {
        activity.prepareFiles()
    }
}
