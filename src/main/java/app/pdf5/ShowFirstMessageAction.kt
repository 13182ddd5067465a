/*
 * Reports an empty document name by sending the document_name_empty text as an error to the
 * navigation channel, then the snackbar channel.
 */
package app.pdf5

import android.content.Context
import com.syneza.cam.scanner.free.R
import app.document.event.ShowError

suspend fun showFirstMessageAction(viewModel: HomeViewModel, context: Context) {
    val string = context.getString(R.string.document_name_empty)
    viewModel.navigationChannel.send(ShowError(string))
    viewModel.snackbarChannel.send(app.error.ShowError(context.getString(R.string.document_name_empty)))
}
