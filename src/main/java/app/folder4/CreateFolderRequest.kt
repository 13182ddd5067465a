package app.folder4

/**
 * Data class for creating a new folder
 */
data class CreateFolderRequest(
    val folderName: String,
    val parentFolderId: String?,
    val folderColor: String
)
