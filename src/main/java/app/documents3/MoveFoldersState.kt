/*
 * Snapshot of the folder list for a move screen, with empty, loading and error flags.
 */
package app.documents3

import app.folder4.FolderWithStats

data class MoveFoldersState(
    val folders: List<FolderWithStats>,
    val isEmpty: Boolean,
    val isLoading: Boolean,
    val errorMessage: String?
)
