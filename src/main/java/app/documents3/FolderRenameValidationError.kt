/*
 * Folder event that carries only a message string.
 */
package app.documents3

data class FolderRenameValidationError(
    val message: String
) : FolderEvent()
