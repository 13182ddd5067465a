package app.pdf5

import android.content.Context
import com.syneza.cam.scanner.free.R
import app.snackbar.SnackbarError
import app.toast.ShowError

suspend fun invalidNameNoticeCoroutine(viewModel: HomeViewModel, context: Context) {
    // Same flow as the empty-name notice; only the string resource differs.
    val msg = context.getString(R.string.invalid_file_name)
    viewModel.toastChannel.emit(ShowError(msg))
    viewModel.snackbarChannel.emit(SnackbarError(msg))
}
