package app.pdfintent

import app.document.LambdaAction
import app.docs.util.runOnIo
import app.model.ImageItem
import app.pdf3.ActionType
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun dispatchActionType(
    actionType: ActionType,
    activity: ToolsActivity,
    appModel: ImageItem
) {
    // Handles the type reported by AppUtils.loadFileAsync in saveSelectedFiles.
    when (actionType) {
        ActionType.SECURITY_FLOW -> {
            // Unlock ends with the notice; lock queues the file and advances retryCount to the
            // next one.
            if (activity.pendingAction == "action_unlock") {
                withContext(Dispatchers.Main) {
                    finishWithNotice(activity)
                }
            } else if (activity.pendingAction == "action_lock") {
                activity.pdfModels.add(appModel)
                activity.retryCount++
                activity.launchPendingAction()
            } else {
                runOnIo(activity, appModel.dataPath.toString(), LambdaAction(8, appModel, activity))
            }
        }

        // Both helpers show toasts or finish the activity, so they run on Main.
        ActionType.PDF_TO_IMAGE -> withContext(Dispatchers.Main) {
            routeToolAction(activity, appModel)
        }

        ActionType.EMPTY -> withContext(Dispatchers.Main) {
            countAndFinish(activity)
        }
    }
}
