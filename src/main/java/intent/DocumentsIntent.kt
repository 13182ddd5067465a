package intent

/** A user intent on the Home document and PDF lists (open, rename, delete, share, select...). */
abstract class DocumentsIntent
