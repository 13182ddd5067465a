package app.folder4

/**
 * Represents an item in the folder breadcrumb path
 */
data class FolderPathItem(
    val folderId: String,
    val folderName: String,
    val level: Int
)
