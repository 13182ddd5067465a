/*
 * Event carrying an ImageItem; as a data class, events with equal items compare equal.
 */
package app.pdfevent

import app.model.ImageItem

data class OpenPdf(val pdf: ImageItem) : PdfEvent()
