package app.documents2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

// ===== ACTIONS =====

/**
 * Toggle document favorite
 */
data class ToggleDocumentFavorite(val document: MyDocument): FavouritesAction()
