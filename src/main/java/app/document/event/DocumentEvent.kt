package app.document.event

/** A one-time event of the Home document list that its fragment shows (rename, delete, open...). */
sealed class DocumentEvent
