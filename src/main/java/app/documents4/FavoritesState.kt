/*
 * Favorites state keeps separate MyDocument and ImageItem lists, plus allFavorites typed as
 * List<Any> so it can hold both kinds. The defaults describe an empty, idle state with no error,
 * and isFavoritesEmpty is not derived from the lists.
 */
package app.documents4

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

import app.model.ImageItem

data class FavoritesState(
    val favoriteDocuments: List<MyDocument> = emptyList(),
    val favoritePdfs: List<ImageItem> = emptyList(),
    val allFavorites: List<Any> = emptyList(),
    val isFavoritesLoading: Boolean = false,
    val isFavoritesEmpty: Boolean = false,
    val favoritesError: String? = null
)
