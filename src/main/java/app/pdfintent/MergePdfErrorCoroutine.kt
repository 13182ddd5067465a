/*
 * On failure, calls MergePdfIntentActivity.mergeIfActive, shows the something-went-wrong string as
 * a custom toast, then finishes the activity.
 */
package app.pdfintent

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity

class MergePdfErrorCoroutine(private val activity: MergePdfIntentActivity) {
    suspend fun run() {
        MergePdfIntentActivity.mergeIfActive(activity)
        val string = activity.getString(R.string.str_something_went_wrong)
        AppUtils.showCustomToast(activity, string, true)
        activity.finish()
    }
}
