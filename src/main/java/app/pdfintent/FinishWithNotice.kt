/*
 * Waits the shared finish delay, shows the unlock_notice toast and closes; dispatchActionType
 * calls it for NORMAL files under action_unlock.
 */
package app.pdfintent

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

suspend fun finishWithNotice(activity: ToolsActivity) {
    ToolsActivity.delayBeforeFinish(activity)
    val message = activity.getString(R.string.unlock_notice)
    AppUtils.showCustomToast(activity, message, true)
    activity.finish()
}
