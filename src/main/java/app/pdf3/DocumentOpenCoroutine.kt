package app.pdf3

import app.analytics.AnalyticsHelper
import android.app.Activity
import app.documents5.DocumentViewModel
import app.task.AppDialog
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.util3.AppUtils
import app.ui.AppUtils as ToastUtils
import androidx.lifecycle.viewModelScope
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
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

// The convert dialog's notices, as the merge dialog's name check gives them (an empty name, then an invalid or too long one).
fun showErrorToastSuspend(activity: Activity) = ToastUtils.showCustomToast(activity, activity.getString(R.string.please_enter_file_name), true)

fun showWarningToastSuspend(activity: Activity) = ToastUtils.showCustomToast(activity, activity.getString(R.string.invalid_file_name), true)

fun showInfoToastSuspend(activity: Activity) = ToastUtils.showCustomToast(activity, activity.getString(R.string.invalid_file_name), true)

/**
 * The convert dialog's OK for a checked title: a title that a document already has only toasts and
 * keeps the dialog open; else the dialog closes and [ConvertToPdfTask] writes the document's pages
 * into one PDF under that title and opens the share screen with it.
 */
fun saveDocumentAction(
    isTaken: Boolean, activity: Activity, title: String, document: MyDocument, viewModel: DocumentViewModel,
    isAll: Boolean, showResult: Boolean, dialog: AppDialog,
) {
    if (isTaken) {
        ToastUtils.showCustomToast(activity, activity.getString(R.string.file_name_already_exists), true)
        return
    }
    dialog.dismissDialogIfAttached()
    viewModel.viewModelScope.launch(Dispatchers.IO) {
        ConvertToPdfTask(
            viewModel, Ref.ObjectRef(), Ref.LongRef(), isAll, document, Ref.ObjectRef(), activity,
            Ref.ObjectRef(), title, System.currentTimeMillis(), showResult
        ).convert()
    }
}
