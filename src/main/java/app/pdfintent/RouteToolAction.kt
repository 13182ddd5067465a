/*
 * Picks the next step for a PDF reported as password-protected, based on pendingAction. Sign,
 * watermark, compress and lock runs end with a not-supported toast. Otherwise, while the activity
 * is resumed, unlock runs queue the file as protected and other actions open the unlock dialog.
 * While it is not resumed, only isProcessing is set.
 */
package app.pdfintent

import androidx.lifecycle.lifecycleScope
import app.model.ImageItem
import app.pdf3.showUnlockPdfDialog
import app.reader.ActivityStepHandler
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Continues with the loaded PDF according to [ToolsActivity.pendingAction]: rejects the
 * actions that cannot handle it, or queues it for unlocking or shows the unlock dialog.
 */
     suspend fun routeToolAction(
        activity: ToolsActivity,
        pdfModel: ImageItem,
    ) {
        // This delay runs before every branch, so lock runs wait twice.
        ToolsActivity.delayBeforeFinish(activity)
        when {
            activity.pendingAction == "action_sign_pdf" ||
                    activity.pendingAction == "action_watermark_pdf" ||
                    activity.pendingAction == "action_compress_pdf" -> {
                val msg1 = activity.getString(R.string.file_not_supported)
                AppUtils.showCustomToast(activity, msg1, true)
                activity.finish()
                return
            }

            activity.pendingAction == "action_lock" -> {
                val msg = activity.getString(R.string.msg_file_not_supported)
                AppUtils.showCustomToast(activity, msg, true)
                ToolsActivity.delayBeforeFinish(activity)
                activity.finish()
                return
            }

            // This branch does not return: after ToolsFinishCoroutine the code falls through and,
            // since the activity is not resumed, sets isProcessing.
            activity.isFinishing && !activity.isResumed -> {
                withContext(Dispatchers.Main) {
                    ToolsFinishCoroutine(activity)
                }
            }
        }

        if (activity.isResumed) {
            if (activity.pendingAction == "action_unlock") {
                // The original dataPath serves as the protected path and passwordProtected becomes
                // 1, so the file joins pdfModels already marked as locked.
                pdfModel.protectedPath = pdfModel.dataPath
                pdfModel.passwordProtected = 1
                activity.pdfModels.add(pdfModel)
                activity.retryCount++
                activity.launchPendingAction()
            } else {
                val callback = ActivityStepHandler(
                    activity,
                    pdfModel,
                    2
                )
                activity.showUnlockPdfDialog(activity.lifecycleScope,
                    pdfModel,
                    callback,
                    "home_more_tools_screen"
                )
            }
        } else {
            // Nothing is queued and no dialog opens; only isProcessing is set.
            activity.isProcessing = true
        }
    }
