/*
 * Routes the result of checking one imported PDF by its ActionType and the activity's action
 * string: it queues the file, hands it on, or stops the flow, switching to the main dispatcher
 * before any helper that touches the UI.
 */
package app.pdfintent

import app.document.LambdaAction
import app.docs.util.runOnIo
import app.model.ImageItem
import app.pdf3.ActionType
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mergePdfDispatchCoroutine(activity: MergePdfIntentActivity, imageItem: ImageItem, type: ActionType) {
    when (type) {
        ActionType.UNLOCK -> {
            // For an UNLOCK result, "action_unlock" leads to the already-encrypted message and
            // finish, "action_lock" queues the file and moves on, and any other action passes the
            // file path to runOnIo.
            if (activity.action != "action_unlock") {
                if (activity.action == "action_lock") {
                    activity.pendingFiles.add(imageItem)
                    // Advancing position before prepareFiles makes the next import pick up the
                    // following selected file.
                    activity.position++
                    activity.prepareFiles()
                } else {
                    val filePath = imageItem.dataPath.toString()
                    runOnIo(activity, filePath, LambdaAction(7, imageItem, activity))
                }
            } else {
                withContext(Dispatchers.Main) { mergePdfFinishCoroutine2(activity) }
            }
        }
        ActionType.CHECK -> {
            withContext(Dispatchers.Main) { mergePdfLoadCoroutine(activity, imageItem) }
        }
        ActionType.OTHER -> {
            withContext(Dispatchers.Main) { mergePdfCheckCoroutine(activity) }
        }
    }
}
