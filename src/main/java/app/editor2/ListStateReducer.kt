/*
 * Updates signature panel state after a saved date or text field is deleted. It replaces the saved
 * list with the given one and clears the selection only when the selected id is the deleted one.
 * As a function object it fits wherever a state transform is expected.
 */
package app.editor2

import app.background.EditorBackground
import app.editor.action.SignDateSavedDeleted
import app.editor.action.SignTextSavedDeleted

class ListStateReducer(
    private val images: ArrayList<String>,
    private val source: EditorBackground,
    private val kind: Int,
) : (SignaturePanelState) -> SignaturePanelState {

    // kind 0: a saved date field was deleted; any other kind: a saved text field.
    override fun invoke(state: SignaturePanelState): SignaturePanelState =
        when (kind) {
            0 -> {
                // For kind 0 the source must be a SignDateSavedDeleted, or the cast throws
                // ClassCastException. With selected id 7 and deleted id 7 the selection becomes
                // null, while a selected id of 3 stays 3.
                val deletedId = (source as SignDateSavedDeleted).id
                state.copy(
                    savedDateFields = images,
                    selectedDateFieldId = state.selectedDateFieldId
                        .takeUnless { it == deletedId },
                )
            }

            else -> {
                // Any kind other than 0 requires a SignTextSavedDeleted source, and the selection
                // is cleared the same way.
                val deletedId = (source as SignTextSavedDeleted).id
                state.copy(
                    savedTextFields = images,
                    selectedTextFieldId = state.selectedTextFieldId
                        .takeUnless { it == deletedId },
                )
            }
        }
}
