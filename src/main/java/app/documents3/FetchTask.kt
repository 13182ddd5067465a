package app.documents3

/**
 * Asks the screen to fetch its list again (sent after a folder is deleted from the recycle bin).
 */
object FetchTask : FolderEvent()
