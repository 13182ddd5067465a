/*
 * Event for a rejected rename; the default message reports a duplicate title.
 */
package app.documents2

data class DocumentRenameValidationError(val message: String = "Document title already exists") : PdfEvent()
