package app.documents2

/**
 * One-shot events the favourites view model sends to its screen.
 */
abstract class PdfEvent
