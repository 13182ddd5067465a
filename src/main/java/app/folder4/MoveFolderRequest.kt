package app.folder4

/**
 * Data class for moving a folder
 */
data class MoveFolderRequest(
    val folderId: String,
    val newParentFolderId: String?
)
