package app.documents2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Delete document
 */
data class DeleteDocument(val document: MyDocument): FavouritesAction()
