/*
 * Awaits ToolsActivity.delayBeforeFinish for the activity, then finishes it.
 */
package app.pdfintent

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

suspend fun ToolsFinishCoroutine(activity: ToolsActivity) {
    ToolsActivity.delayBeforeFinish(activity)
    activity.finish()

}
