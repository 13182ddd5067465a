package app.merge.ui

import app.model.ImageItem
import app.pdf3.ActionType
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResultActionDispatcher(
    private val viewModel: ImageItem,
    private val activity: PdfResultActivity,
    private val filePath: String
) {

    suspend fun dispatch(pendingAction: ActionType) {
        // Callers may be on any dispatcher; the job always runs on Main because it shows toasts
        // and dialogs.
        withContext(Dispatchers.Main) {
            ResultActionJob(pendingAction, activity, viewModel, filePath).run()
        }
    }
}
