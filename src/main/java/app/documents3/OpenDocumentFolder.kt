/*
 * Looks up a folder's stats by id and either raises a ShowDeleteFolderDialog or opens the folder,
 * reporting every failure as a ShowError event on the view model's events channel.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R
import app.folder4.FolderError
import app.folder4.FolderWithStats
import app.folder4.Success

// ═══════════════════════════════════════════════════════════════════════════
// Private Helpers
// ═══════════════════════════════════════════════════════════════════════════

internal suspend fun FolderViewModel.openDocumentFolder(
    documentId: String,
    context: Context,
    isSearchMode: Boolean
) {
    try {
        // The lookup goes straight to the repository held by the getFolderWithStats use case, not
        // through the use case itself.
        when (val result =
            folderUseCases.getFolderWithStats.repository.getFolderWithStats(documentId)) {
            is Success<*> -> {
                // Success is generic, so its value is cast; a value of another type throws
                // ClassCastException, which lands in the catch below.
                val stats = result.value as FolderWithStats
                // A folder with any children, for example totalChildCount 3, gets the dialog with
                // its name; a count of 0 opens it directly.
                if (stats.totalChildCount > 0) {
                    events.send(
                        ShowDeleteFolderDialog(documentId, stats.folder.folder_name)
                    )
                } else {
                    openFolder(context, documentId, false, isSearchMode)
                }
            }

            is FolderError -> {
                events.send(
                    ShowError(context.getString(2131952199))
                )
            }
        }
    } catch (e: Exception) {
        // Exceptions from the lookup, the cast or openFolder all end here with the
        // error_create_folder message.
        events.send(
            ShowError(context.getString(R.string.error_create_folder))
        )
    }
}
