/*
 * Browser action requesting the more-options menu for a MyDocument; toString names it
 * ShowDocumentMoreOptions, without the 2.
 */
package app.documents3

import y5.DocumentBrowserAction
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class ShowDocumentMoreOptions2(
    val document: MyDocument
) : DocumentBrowserAction() {
    override fun toString(): String = "ShowDocumentMoreOptions(document=$document)"
}
