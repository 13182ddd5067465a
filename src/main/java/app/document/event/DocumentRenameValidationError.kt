/*
 * Event that holds only the message text of a rename validation failure.
 */
package app.document.event

data class DocumentRenameValidationError(val message: String) : DocumentEvent()
