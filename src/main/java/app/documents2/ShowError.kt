package app.documents2

/**
 * One-time PdfEvent: a favourites operation failed; the screen shows [message].
 */
data class ShowError(val message: String) : PdfEvent()
