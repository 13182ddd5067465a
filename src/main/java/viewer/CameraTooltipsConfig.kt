package viewer

import app.pdf3.ActionType
import app.pdf3.ViewerAction
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import kotlin.coroutines.Continuation

/**
 * The split's file check callback (ShowTitleCoroutine, through AppUtils.loadFileAsync): the check's result as the
 * ActionType that viewerActionDispatchLambda takes, as the viewer's other file check (ViewerActionSuspendLambda)
 * reads it: an openable PDF (PRINT) goes to the split screen as it is, a protected one (SET_PDF) through its
 * unlocked copy, any other failure (UNHIDE_PDF) toasts. [completion] is the caller's continuation slot (null).
 */
class CameraTooltipsConfig(
    private val activity: InternalViewerActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (ViewerAction) -> Unit {
    override suspend fun invoke(action: ViewerAction) = viewerActionDispatchLambda(
        when (action) {
            ViewerAction.NORMAL -> ActionType.PRINT
            ViewerAction.PASSWORD -> ActionType.SET_PDF
            ViewerAction.OTHER -> ActionType.UNHIDE_PDF
        }, activity
    )
}
