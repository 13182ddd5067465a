/*
 * Reports a declined rename by formatting required_to_rename with the attempted name and sending
 * it as a validation error to both channels.
 */
package app.pdf5

import android.content.Context
import com.syneza.cam.scanner.free.R
import app.error.PdfRenameValidationError as SnackbarRenameValidationError
import app.pdfevent.PdfRenameValidationError

suspend fun renamedNameNoticeCoroutine(
    viewModel: HomeViewModel,
    context: Context,
    newName: String
) {
    val msg = context.getString(R.string.required_to_rename, newName)
    viewModel.toastChannel.send(PdfRenameValidationError(msg))
    viewModel.snackbarChannel.send(SnackbarRenameValidationError(msg))
}
