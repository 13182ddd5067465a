package app.documents2

import app.model.ImageItem

/**
 * Rename PDF
 */
data class RenamePdf(val pdf: ImageItem, val newName: String): FavouritesAction()
