package app.documents2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Get PDF DTO for operation
 */
data class GetPdfDtoForOperation(val document: MyDocument, val operation: String): FavouritesAction()
