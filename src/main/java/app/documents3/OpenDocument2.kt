/*
 * Browser action to open a MyDocument; toString reports it as OpenDocument, without the 2 suffix.
 */
package app.documents3

import y5.DocumentBrowserAction
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class OpenDocument2(
    val document: MyDocument
) : DocumentBrowserAction() {
    override fun toString(): String = "OpenDocument(document=$document)"
}
