package app.documents2

/**
 * One-time PdfEvent: the new PDF name was refused (a file of that name exists).
 */
class PdfRenameValidationError : PdfEvent()
