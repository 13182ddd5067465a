/*
 * Switches to the main thread and runs a FavouriteEvent block built from the action and the
 * activity.
 */
package viewer

import app.pdf3.ActionType
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun viewerActionSplitDispatchLambda(action: ActionType, activity: InternalViewerActivity) {
    withContext(Dispatchers.Main, FavouriteEvent(action, activity))
}
