/*
 * Routes a viewer action to work on the main thread: PRINT runs a ShowDocumentCoroutine block with
 * a null second argument, SET_PDF opens the split screen or a progress dialog, and UNHIDE_PDF
 * shows an error toast. Any other action does nothing.
 */
package viewer

import app.pdf3.ActionType
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun viewerActionDispatchLambda(action: ActionType, activity: InternalViewerActivity) {
    when (action) {
        ActionType.PRINT      -> withContext(Dispatchers.Main, ShowDocumentCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
        ActionType.SET_PDF    -> withContext(Dispatchers.Main) { viewerSplitOrDialogLambda(activity) }
        ActionType.UNHIDE_PDF -> withContext(Dispatchers.Main) { viewerErrorToastLambda(activity) }
        else -> Unit
    }
}
