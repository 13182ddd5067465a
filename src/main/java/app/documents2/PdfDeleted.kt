/*
 * One-time event sent after a PDF is deleted and dropped from favourites.
 */
package app.documents2

import app.model.ImageItem

data class PdfDeleted(val pdf: ImageItem) : PdfEvent()
