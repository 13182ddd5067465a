/*
 * Receives a new name and sends a rename action to the fragment's view model. Kind 0 treats
 * document as a MyDocument and sends RenameDocument; any other kind treats it as an ImageItem and
 * sends RenamePdf. It returns Unit to fit the (Any?) -> Any? shape.
 */
package app.favorites

import app.documents4.RenameDocument
import app.documents4.RenamePdf
import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentRenameHandler(
    private val fragment: FavoritesFragment,
    private val document: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // A non-String value, or a document of the wrong type for the kind, throws
        // ClassCastException.
        val newName = value as String
        when (kind) {
            0 ->
                fragment.getViewModel()
                    .onAction(RenameDocument(fragment.requireContext(), document as MyDocument, newName))

            else ->
                fragment.getViewModel()
                    .onAction(RenamePdf(fragment.requireContext(), document as ImageItem, newName))
        }
        return Unit
    }
}
