package app.documents2

/**
 * One-time PdfEvent: the device scan for PDF files has finished.
 */
object ScanCompleteEvent : PdfEvent()
