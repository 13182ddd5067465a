/*
 * Reports a rejected file name by sending the invalid_file_name string to the toast channel and
 * then the snackbar channel.
 */
package app.pdf5

import android.content.Context
import com.syneza.cam.scanner.free.R
import app.error.ShowError as SnackbarError
import app.pdfevent.ShowError

suspend fun invalidNameNoticeCoroutine(viewModel: HomeViewModel, context: Context) {
    val msg = context.getString(R.string.invalid_file_name)
    viewModel.toastChannel.send(ShowError(msg))
    viewModel.snackbarChannel.send(SnackbarError(msg))
}
