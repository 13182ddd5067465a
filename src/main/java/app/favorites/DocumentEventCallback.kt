/*
 * Forwards the result of a scanned document's dialog to the view model. Kind 0 expects the new
 * name as a String and sends RenameDocument. Any other kind expects a DocumentOption and sends
 * HandleDocumentMoreOption. DocumentActionHandler builds it with kind 0 for the rename dialog and
 * kind 1 for the more sheet.
 */
package app.favorites

import app.options.DocumentOption
import app.documents4.HandleDocumentMoreOption
import app.documents4.RenameDocument
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentEventCallback(
    private val fragment: FavoritesFragment,
    private val document: MyDocument,
    private val kind: Int
) : Function1<Any?, Unit> {
    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A value that is not a String, or a null value, fails this cast.
                val newName = value as String
                fragment.getViewModel().onAction(RenameDocument(fragment.requireContext(), document, newName))
            }

            else -> {
                val eventType = value as DocumentOption
                fragment.getViewModel()
                    .onAction(HandleDocumentMoreOption(fragment.requireContext(), document, eventType))
            }


        }
    }
}
