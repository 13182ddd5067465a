/*
 * Suspend callable that forwards an ImageItem to the view model's fetchPdfDetails and returns its
 * result.
 */
package app.favorites

import app.model.ImageItem

class FolderSaveCoroutine(private val fragment: FavoritesFragment) {
    suspend operator fun invoke(document: ImageItem) =
        fragment.getViewModel().fetchPdfDetails(document)
}
