/*
 * Event carrying the ImageItem to open as a PDF, compared by value.
 */
package app.error

import app.model.ImageItem

data class OpenPdf(val pdf: ImageItem): AppError()
