package app.pdf3

import app.analytics.AnalyticsHelper
import android.app.Activity
import app.documents5.DocumentViewModel
import app.task.AppDialog
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.util3.AppUtils
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun openDocumentCoroutine(
    binding: EditTextBinding,
    viewModel: DocumentViewModel?,
    activity: Activity,
    document: MyDocument,
    runConcurrently: Boolean,
    assignFieldIfMissing: Boolean,
    dialogManager: AppDialog,
) {
    val newTitle: String = AnalyticsHelper.readText(binding.inputField)

    // Validation feedback and the save action run on the main dispatcher.
    when {
        // The checks run in this order. An empty title never reaches isValidFileName, and a title
        // over 200 characters that also has invalid characters gets the warning toast, not the
        // info toast.
        newTitle.isEmpty() -> {
            withContext(Dispatchers.Main) {
                showErrorToastSuspend(activity)
            }
        }

        !AppUtils.isValidFileName(newTitle) -> {
            withContext(Dispatchers.Main) {
                showWarningToastSuspend(activity)
            }

        }

        newTitle.length > 200 -> {
            withContext(Dispatchers.Main) {
                showInfoToastSuspend(activity)
            }

        }

        else -> {
            // When viewModel is null, a valid title produces no feedback and saveDocumentAction is
            // not called.
            if (viewModel != null) {
                // This runs on the caller's dispatcher, before the switch to Main.
                val isTaken: Boolean = viewModel.isTitleTaken(newTitle)
                withContext(Dispatchers.Main) {
                    saveDocumentAction(
                        isTaken, activity, newTitle, document, viewModel, runConcurrently,
                        assignFieldIfMissing, dialogManager
                    )
                }
            }
        }
    }
}
