/*
 * Folder event carrying the whole list of folders with stats.
 */
package app.events4

import app.folder4.FolderWithStats

data class FoldersLoaded(
    val folders: List<FolderWithStats>
) : FolderEvent
