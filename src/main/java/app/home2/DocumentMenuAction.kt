/*
 * Confirmation callback that dispatches DeleteDocument for the held document to the fragment's
 * view model; both branches are identical, so kind does not change the result.
 */
package app.home2

import app.documents4.DeleteDocument
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentMenuAction(
    private val owner: HomeFragment,
    private val document: MyDocument,
    private val kind: Int
) : Function0<Unit> {
    /**
     * requireContext throws IllegalStateException if the fragment is detached by the time the
     * callback runs.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                owner.viewModel.onAction(
                    DeleteDocument(
                        owner.requireContext(),
                        document
                    )
                )
            }
            else -> {
                owner.viewModel.onAction(
                    DeleteDocument(
                        owner.requireContext(),
                        document
                    )
                )
            }
        }
    }
}
