/*
 * Routes the ViewerAction reported for a loaded PDF to the next step: NORMAL files are collected
 * into pdfModels, PASSWORD files go to routeToolAction and OTHER results go to countAndFinish.
 */
package app.pdfintent

import app.docs.util.PdfThumbnailer
import app.model.ImageItem
import app.pdf3.ViewerAction
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun dispatchActionType(
    actionType: ViewerAction,
    activity: ToolsActivity,
    appModel: ImageItem
) {
    when (actionType) {
        ViewerAction.NORMAL -> {
            // Under action_unlock a NORMAL file is not collected; the run ends with the
            // unlock_notice toast.
            if (activity.pendingAction == "action_unlock") {
                withContext(Dispatchers.Main) {
                    finishWithNotice(activity)
                }
            } else if (activity.pendingAction == "action_lock") {
                // Lock runs skip the thumbnail; the file is added and retryCount moves to the next
                // selected index.
                activity.pdfModels.add(appModel)
                activity.retryCount++
                activity.launchPendingAction()
            } else {
                // The PDF gets its thumbnail, joins the list and the next file is handled.
                withContext(Dispatchers.IO) {
                    // When generate() returns null, the let block is skipped and thumbPath keeps
                    // its earlier value.
                    PdfThumbnailer(this, appModel.dataPath.toString(), activity, null) { }.generate()
                }?.let { appModel.thumbPath = it.path }
                activity.pdfModels.add(appModel)
                activity.retryCount++
                activity.launchPendingAction()
            }
        }

        ViewerAction.PASSWORD -> withContext(Dispatchers.Main) {
            routeToolAction(activity, appModel)
        }

        ViewerAction.OTHER -> withContext(Dispatchers.Main) {
            countAndFinish(activity)
        }
    }
}
