package app.documents2

import app.model.ImageItem

/**
 * Delete PDF
 */
data class DeletePdf(val pdf: ImageItem): FavouritesAction()
