/*
 * DocumentBrowserAction carrying the single MyDocument that the move applies to.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import y5.DocumentBrowserAction

data class MoveDocument(val document: MyDocument) : DocumentBrowserAction()
