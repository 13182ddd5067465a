package app.events4

/**
 * Progress of the result screen's move into a folder.
 */
enum class FolderLoadState { Idle, Loading }
