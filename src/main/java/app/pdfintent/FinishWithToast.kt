package app.pdfintent

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

/**
 * Waits the finish delay, shows the unable-to-read toast, then closes; called when saving reports an
 * error.
 */
suspend fun finishWithToast(activity: ToolsActivity) {
    ToolsActivity.delayBeforeFinish(activity)
    val errorMessage = activity.getString(R.string.unable_to_read_file_pick_another)
    AppUtils.showCustomToast(activity, errorMessage, true)
    activity.finish()
}
