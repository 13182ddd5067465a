/*
 * Holds two folder lists for the folder screen, both empty by default.
 */
package app.documents3

import app.folder4.FolderWithStats

data class FoldersState(
    val folders: List<FolderWithStats> = emptyList(),
    val filteredFolders: List<FolderWithStats> = emptyList(),
)
