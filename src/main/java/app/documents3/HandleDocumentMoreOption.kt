/*
 * A FavouriteUiState pairing one document with the DocumentOption to handle for it.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import app.options.DocumentOption

data class HandleDocumentMoreOption(val document: MyDocument, val option: DocumentOption): FavouriteUiState()
