/*
 * Event carrying the PDF ImageItem whose favorite state was toggled.
 */
package app.error

import app.model.ImageItem

data class PdfFavoriteToggled(val pdf: ImageItem) : AppError()
