package app.documents2

/**
 * One-time PdfEvent: the device scan for PDF files failed with [message].
 */
data class PdfListScanError(val message: String) : PdfEvent()
