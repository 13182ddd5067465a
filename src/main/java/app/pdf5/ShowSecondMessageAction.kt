/*
 * Reports a name rejected as invalid by sending the invalid_document_name text as an error to the
 * navigation channel, then the snackbar channel.
 */
package app.pdf5

import android.content.Context
import com.syneza.cam.scanner.free.R
import app.document.event.ShowError

suspend fun showSecondMessageAction(viewModel: HomeViewModel, context: Context) {
    val string = context.getString(R.string.invalid_document_name)
    viewModel.navigationChannel.send(ShowError(string))
    viewModel.snackbarChannel.send(app.error.ShowError(context.getString(R.string.invalid_document_name)))
}
