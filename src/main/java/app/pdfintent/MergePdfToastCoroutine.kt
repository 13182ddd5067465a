/*
 * Shows the unable-to-import message as a custom toast but leaves the activity open, so callers
 * such as mergePdfImportCoroutine finish it themselves.
 */
package app.pdfintent

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity

suspend fun mergePdfToastCoroutine(activity: MergePdfIntentActivity) {
    val string = activity.getString(R.string.unable_to_import_file)
    AppUtils.showCustomToast(activity, string, true)
}
