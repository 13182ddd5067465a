/*
 * A FolderEvent that carries the text of a rename validation failure.
 */
package app.documents3

data class DocumentRenameValidationError(val message: String) : FolderEvent()
