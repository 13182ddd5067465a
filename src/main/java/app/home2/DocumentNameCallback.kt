/*
 * Dialog callback that turns the value it receives into a view model action for the held document:
 * kind 1 expects a DocumentOption and dispatches HandleDocumentMoreOption, and every other kind
 * expects a String and dispatches RenameDocument.
 */
package app.home2

import app.documents4.RenameDocument
import app.documents4.HandleDocumentMoreOption
import app.options.DocumentOption
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentNameCallback(
    private val owner: HomeFragment,
    private val document: MyDocument,
    private val kind: Int
) : Function1<Any?, Unit> {
    /**
     * A value of the wrong type throws ClassCastException at the cast, and requireContext throws
     * if the fragment is no longer attached.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                owner.viewModel.onAction(
                    RenameDocument(
                        owner.requireContext(),
                        document,
                        p1 as String
                    )
                )
            }
            1 -> {
                owner.viewModel.onAction(
                    HandleDocumentMoreOption(
                        owner.requireContext(),
                        document,
                        p1 as DocumentOption
                    )
                )
            }
            else -> {
                owner.viewModel.onAction(
                    RenameDocument(
                        owner.requireContext(),
                        document,
                        p1 as String
                    )
                )
            }
        }
    }
}
