/*
 * Sends a localized folder-rename error as a ShowError event on the folder view model's events.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R

suspend fun emitRenameErrorCoroutine(
    viewModel: FolderViewModel,
    context: Context
) {
    viewModel.events.send(ShowError(context.getString(R.string.folder_rename_error)))
}
