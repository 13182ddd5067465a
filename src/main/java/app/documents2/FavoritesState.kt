package app.documents2

import app.model.ImageItem

/**
 * allFavorites mixes PDFs and documents, hence its element type Any.
 */
data class FavoritesState(
    val favoriteDocuments: List<ImageItem> = emptyList(),
    val favoritePdfs: List<ImageItem> = emptyList(),
    val allFavorites: List<Any> = emptyList(),
    val isFavoritesLoading: Boolean = false
)
