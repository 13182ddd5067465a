/*
 * Handles a file whose check returned CHECK, which this flow treats as password protected. Locking
 * such a file is refused, while unlocking queues it with its protected path and flag set. Any
 * other action opens the unlock dialog while the activity is resumed. When the activity is not
 * resumed, it sets merging so that mergePdfWaitCoroutine restarts the flow later.
 */
package app.pdfintent

import app.pdf3.showUnlockPdfDialog
import androidx.lifecycle.lifecycleScope
import app.model.ImageItem
import app.reader.ActivityStepHandler
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mergePdfLoadCoroutine(activity: MergePdfIntentActivity, imageItem: ImageItem) {
    MergePdfIntentActivity.mergeIfActive(activity)
    if (activity.action == "action_lock") {
        val string = activity.getString(R.string.file_is_already_password_protected_this)
        AppUtils.showCustomToast(activity, string, true)
        activity.finish()
        return
    }
    // Execution continues after this call, so the resumed check below still runs.
    if (activity.isFinishing && !activity.resumed) {
        withContext(Dispatchers.Main) { mergePdfFinishCoroutine(activity) }
    }
    if (activity.resumed) {
        if (activity.action != "action_unlock") {
            activity.showUnlockPdfDialog(activity.lifecycleScope, imageItem, ActivityStepHandler(activity, imageItem, 1), "merge_pdf_intent_screen")
        } else {
            // item2 is the same object as imageItem, so the queued item carries the protected path
            // and flag.
            var item2 = imageItem
            item2.protectedPath = item2.dataPath
            item2.passwordProtected = 1
            activity.pendingFiles.add(imageItem)
            activity.position++
            activity.prepareFiles()
        }
    } else {
        activity.merging = true
    }
}
