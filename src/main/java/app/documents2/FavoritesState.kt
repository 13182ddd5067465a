/*
 * Immutable snapshot of favourite documents, favourite PDFs, both merged into one untyped list,
 * and a loading flag.
 */
package app.documents2

import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class FavoritesState(
    val favoriteDocuments: List<MyDocument> = emptyList(),
    val favoritePdfs: List<ImageItem> = emptyList(),
    val allFavorites: List<Any> = emptyList(),
    val isFavoritesLoading: Boolean = false
)
