package app.documents2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Rename document
 */
data class RenameDocument(val document: MyDocument, val newName: String): FavouritesAction()
