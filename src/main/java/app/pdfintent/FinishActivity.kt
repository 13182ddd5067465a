/*
 * Closes the activity after the shared finish delay, showing no message.
 */
package app.pdfintent

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

suspend fun finishActivity(activity: ToolsActivity) {
    ToolsActivity.delayBeforeFinish(activity)
    activity.finish()
}
