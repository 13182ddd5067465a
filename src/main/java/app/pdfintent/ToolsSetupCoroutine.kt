/*
 * After ToolsActivity.delayBeforeFinish returns, shows an OK dialog whose callback runs
 * ToolsActivityCallback(activity, 11).
 */
package app.pdfintent

import app.pdf3.showOkDialog
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

suspend fun ToolsSetupCoroutine(activity: ToolsActivity) {
    ToolsActivity.delayBeforeFinish(activity)
    activity.showOkDialog { ToolsActivityCallback(activity, 11).invoke() }

}
