package app.documents2

import app.model.ImageItem

/**
 * One-time PdfEvent carrying the PDF whose favourite stamp changed.
 */
data class PdfFavoriteToggled(val pdf: ImageItem) : PdfEvent()
