/*
 * Wraps a MyDocument as a list entry, exposing its doc_id and selected flag.
 */
package app.favourite

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DocumentItem(@JvmField val document: MyDocument) : FavouriteListItem() {
    override fun getTitle(): String = document.doc_id

    override fun getViewType(): Int {
        return document.selected
    }

}
