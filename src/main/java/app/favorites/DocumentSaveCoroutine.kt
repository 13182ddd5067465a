/*
 * Suspend function object that returns the view model's fetchPdfDetails result for an ImageItem.
 */
package app.favorites

import app.model.ImageItem

class DocumentSaveCoroutine(private val fragment: FavoritesFragment) : suspend (ImageItem) -> Any? {
    override suspend operator fun invoke(document: ImageItem) =
        fragment.getViewModel().fetchPdfDetails(document)
}
