/*
 * Immutable snapshot of the folder selector: labels, selected and source folders, document, folder
 * list, loading and failure flags, move state and sheet visibility.
 */
package app.events4

import app.folder4.FolderWithStats

data class ResultFolderUiState(
    val isSelectorVisible: Boolean,
    val selectorLabel: String,
    val chooseFolderLabel: String,
    val selectedFolderId: String?,
    val sourceFolderId: String?,
    val documentId: String?,
    val folders: List<FolderWithStats>,
    val foldersLoading: Boolean,
    val moveState: FolderLoadState,
    val isSheetOpen: Boolean,
    val foldersLoadFailed: Boolean
)
