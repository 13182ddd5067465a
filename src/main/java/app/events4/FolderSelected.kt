/*
 * Folder event carrying one chosen folder together with its stats.
 */
package app.events4

import app.folder4.FolderWithStats

data class FolderSelected(
    val folder: FolderWithStats
) : FolderEvent
