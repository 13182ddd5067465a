package app.folder4

/**
 * Data class for deleting a folder
 */
data class DeleteFolderRequest(
    val folderId: String,
    val deleteContents: Boolean
)
