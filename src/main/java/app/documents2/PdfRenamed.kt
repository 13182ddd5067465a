package app.documents2

import app.model.ImageItem

/**
 * One-time PdfEvent carrying the PDF after its rename.
 */
data class PdfRenamed(val pdf: ImageItem) : PdfEvent()
