/*
 * Event carrying an ImageItem; as a data class, events with equal items compare equal.
 */
package app.pdfevent

import app.model.ImageItem

data class PdfDeleted(val pdf: ImageItem) : PdfEvent()
