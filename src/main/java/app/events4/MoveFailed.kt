/*
 * Folder event carrying the message text of a failed move.
 */
package app.events4

data class MoveFailed(
    val message: String
) : FolderEvent
