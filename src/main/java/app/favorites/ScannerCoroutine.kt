/*
 * Dispatches a DeletePdf action for the item through the view model's onAction.
 */
package app.favorites

import app.documents4.DeletePdf
import app.model.ImageItem

suspend fun scannerCoroutine(fragment: FavoritesFragment, item: ImageItem) {
    val context = fragment.requireContext()
    fragment.viewModel.onAction(DeletePdf(context, item))
}
