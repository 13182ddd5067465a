package app.documents2

import app.model.ImageItem

/**
 * Toggle PDF favorite
 */
data class TogglePdfFavorite(val pdf: ImageItem): FavouritesAction()
