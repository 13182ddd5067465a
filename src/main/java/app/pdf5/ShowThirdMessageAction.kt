/*
 * Sends the generic rename_failed text as an error to the navigation channel, then the snackbar
 * channel; renameDocumentTask uses it when renaming throws.
 */
package app.pdf5

import android.content.Context
import com.syneza.cam.scanner.free.R
import app.document.event.ShowError

suspend fun showThirdMessageAction(viewModel: HomeViewModel, context: Context) {
    val string = context.getString(R.string.rename_failed)
    viewModel.navigationChannel.send(ShowError(string))
    viewModel.snackbarChannel.send(app.error.ShowError(context.getString(R.string.rename_failed)))
}
