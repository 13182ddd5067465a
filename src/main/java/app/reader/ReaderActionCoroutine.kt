/*
 * Handles a reader item that needs a password, after showing the interstitial. Sign, watermark and
 * compress actions end the flow with a corrupted-file toast, and a lock action ends it with an
 * already-locked toast. On a visible screen, the unlock action adds the item as protected using
 * its own data path. Any other action opens the unlock dialog with a mode-0 ActivityStepHandler. A
 * hidden screen only sets isNavigating.
 */
package app.reader

import androidx.lifecycle.lifecycleScope
import app.model.ImageItem
import app.pdf3.showUnlockPdfDialog
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun readerActionCoroutine(activity: UriReaderActivity, item: ImageItem) {

    activity.showInterstitial()

    if (activity.action == "action_sign_pdf" || activity.action == "action_watermark_pdf" || activity.action == "action_compress_pdf") {

        val exception = activity.getString(R.string.app_file_corrupted)
        showCustomToast(activity, exception, true)

        activity.finishFlow()

        return
    }
    if (activity.action == "action_lock") {

        val exception = activity.getString(R.string.app_already_loacked)
        showCustomToast(activity, exception, true)

        activity.finishFlow()

        return
    }

    // This check does not return, so the visibility check below still runs afterwards and sets
    // isNavigating on the hidden screen.
    if (activity.isFinishing && !activity.isScreenVisible) {
        withContext(Dispatchers.Main) { readerStartCoroutine(activity = activity) }
    }
    if (activity.isScreenVisible) {
        val actionIsUnlock = (activity.action == "action_unlock")
        if (!actionIsUnlock) {
            activity.showUnlockPdfDialog(activity.lifecycleScope, item,
                ActivityStepHandler(activity, item, 0),
                activity.screenName
            )
            return
        }

        item.protectedPath     = item.dataPath
        item.passwordProtected = 1
        activity.pdfModelList.add(item)

        activity.retryCount++
        activity.loadPdfModels()
    }
    else {
        activity.isNavigating = true
    }
}
