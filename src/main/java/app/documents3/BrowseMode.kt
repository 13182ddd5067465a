package app.documents3

/**
 * What a folder level lists: folders and documents, folders only, or subfolders only.
 */
enum class BrowseMode { MIXED, FOLDERS_ONLY, SUBFOLDERS_ONLY }
