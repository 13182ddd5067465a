/*
 * Returns the fragment view model's fetchPdfDetails result for the image item.
 */
package app.favorites

import app.model.ImageItem

suspend fun openItemCoroutine(fragment: FavoritesFragment, imageById: ImageItem) =
    fragment.viewModel.fetchPdfDetails(imageById)
