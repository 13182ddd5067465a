package app.merge.ui

import app.model.ImageItem
import app.pdf3.ActionType
import app.pdf3.ViewerAction
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResultActionDispatcher(
    private val viewModel: ImageItem,
    private val activity: PdfResultActivity,
    private val filePath: String
) : suspend (ViewerAction) -> Unit {

    // The file check's result (AppUtils.loadFileAsync) under the job's names: an openable file
    // prints, a protected one asks its password, any other failure gives the job's toast.
    override suspend fun invoke(action: ViewerAction) = dispatch(
        when (action) {
            ViewerAction.NORMAL -> ActionType.PRINT
            ViewerAction.PASSWORD -> ActionType.PASSWORD
            ViewerAction.OTHER -> ActionType.ADD
        }
    )

    suspend fun dispatch(pendingAction: ActionType) {
        // Callers may be on any dispatcher; the job always runs on Main because it shows toasts
        // and dialogs.
        withContext(Dispatchers.Main) {
            ResultActionJob(pendingAction, activity, viewModel, filePath).run()
        }
    }
}
