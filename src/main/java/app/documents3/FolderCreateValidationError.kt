/*
 * A FolderEvent that carries the text of a folder creation validation failure.
 */
package app.documents3

data class FolderCreateValidationError(val message: String) : FolderEvent()
