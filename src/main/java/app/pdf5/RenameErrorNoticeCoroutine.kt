package app.pdf5

import android.content.Context
import com.syneza.cam.scanner.free.R
import app.snackbar.SnackbarError
import app.toast.ShowError

suspend fun renameErrorNoticeCoroutine(viewModel: HomeViewModel, context: Context) {
    // Generic error text, shown when renaming throws an exception.
    val msg = context.getString(R.string.error)
    viewModel.toastChannel.emit(ShowError(msg))
    viewModel.snackbarChannel.emit(SnackbarError(msg))
}
