/*
 * Carries a rename validation message for documents; equal when messages match.
 */
package app.error

data class DocumentRenameValidationError(val message: String) : AppError()
