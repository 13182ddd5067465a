/*
 * Wraps an ImageItem as a list entry, exposing its item id and selected flag.
 */
package app.favourite

import app.model.ImageItem

data class PdfItem(@JvmField val pdf: ImageItem) : FavouriteListItem() {
    override fun getTitle(): String = pdf.itemId.toString()
    override fun getViewType(): Int {
        return pdf.isSelected
    }
}
