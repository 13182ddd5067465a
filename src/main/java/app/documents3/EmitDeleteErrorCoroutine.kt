/*
 * Sends a localized folder-delete error as a ShowError event on the folder view model's events.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R

suspend fun emitDeleteErrorCoroutine(
    viewModel: FolderViewModel,
    context: Context
) {
    viewModel.events.send(ShowError(context.getString(R.string.folder_delete_error)))
}
