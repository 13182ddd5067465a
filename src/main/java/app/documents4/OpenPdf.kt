/*
 * DocumentsIntent carrying only the ImageItem PDF to open, with no Context.
 */
package app.documents4

import app.model.ImageItem

import intent.DocumentsIntent

data class OpenPdf(val pdf: ImageItem) : DocumentsIntent()
