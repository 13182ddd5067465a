/*
 * Sends a DeletePdf action, built from the fragment's context and the held ImageItem, to the view
 * model.
 */
package app.favorites

import app.documents4.DeletePdf
import app.model.ImageItem

class ContextEffectSender(private val fragment: FavoritesFragment, private val callback: ImageItem) {
    fun send() {
        fragment.viewModel.onAction(DeletePdf(fragment.requireContext(), callback))
    }
}
