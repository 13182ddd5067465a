/*
 * Handles a file that failed the load check: with any file count other than one it skips to the
 * next file, and with a single file it shows the invalid-PDF toast and closes the activity.
 */
package app.pdfintent

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity

suspend fun mergePdfCheckCoroutine(activity: MergePdfIntentActivity) {
    if (activity.fileCount != 1) {
        activity.position++
        activity.prepareFiles()
        return
    }
    MergePdfIntentActivity.mergeIfActive(activity)
    val string = activity.getString(R.string.invalid_pdf_file)
    AppUtils.showCustomToast(activity, string, true)
    activity.finish()
}
