/*
 * Event carrying a message string; data class equality compares that message only.
 */
package app.pdfevent

data class ShowError(val message: String) : PdfEvent()
