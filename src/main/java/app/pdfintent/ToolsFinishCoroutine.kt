package app.pdfintent

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

suspend fun ToolsFinishCoroutine(activity: ToolsActivity) {
    activity.prepareTools()
    // prepareTools runs to completion before the activity finishes.
    activity.finish()

}
