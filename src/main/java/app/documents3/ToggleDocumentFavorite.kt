/*
 * Browser action for the favourite state of a MyDocument, carrying the document and a Context.
 */
package app.documents3

import android.content.Context
import y5.DocumentBrowserAction
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class ToggleDocumentFavorite(
    val context: Context,
    val document: MyDocument
) : DocumentBrowserAction()
