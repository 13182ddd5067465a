/*
 * Event carrying an ImageItem; as a data class, events with equal items compare equal.
 */
package app.pdfevent

import app.model.ImageItem

data class PdfFavoriteToggled(val pdf: ImageItem) : PdfEvent()
