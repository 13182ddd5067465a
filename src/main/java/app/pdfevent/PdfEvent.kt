package app.pdfevent

/** A one-time event of the Home PDF list that its screen shows (rename, delete, open...). */
sealed class PdfEvent
