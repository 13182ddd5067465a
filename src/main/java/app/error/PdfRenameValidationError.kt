/*
 * Carries a rename validation message for PDFs; equal when messages match.
 */
package app.error

data class PdfRenameValidationError(val message: String) : AppError()
