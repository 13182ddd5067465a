package app.lifecycle

/** The label of a reminder notification's action button. */
enum class PdfLoadable { OPEN_APP, SCAN_NOW, TRY_OCR_NOW }
