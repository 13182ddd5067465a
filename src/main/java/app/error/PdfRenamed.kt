/*
 * Event carrying the renamed PDF ImageItem; equality compares that item.
 */
package app.error

import app.model.ImageItem

data class PdfRenamed(val pdf: ImageItem) : AppError()
