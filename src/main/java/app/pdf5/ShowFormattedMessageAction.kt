/*
 * Formats rename_failed_file_exists with the attempted name and sends it as a validation error to
 * the navigation channel, then the snackbar channel. renameDocumentTask calls this when the
 * repository rename returns false.
 */
package app.pdf5

import android.content.Context
import com.syneza.cam.scanner.free.R
import app.document.event.DocumentRenameValidationError

suspend fun showFormattedMessageAction(viewModel: HomeViewModel, context: Context, text: String) {
    val string = context.getString(R.string.rename_failed_file_exists, text)
    viewModel.navigationChannel.send(DocumentRenameValidationError(string))
    viewModel.snackbarChannel.send(
        app.error.DocumentRenameValidationError(
            context.getString(
                R.string.rename_failed_file_exists,
                text
            )
        )
    )
}
