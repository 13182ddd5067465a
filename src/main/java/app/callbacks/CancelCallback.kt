package app.callbacks

import app.datastore.mapping.CompressController
import compress.CancelState

/** A cancelled dialog's step, chosen by [kind]: kind 4 (the compress progress dialog) stops the compression. */
class CancelCallback(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> (target as CompressController).viewModel.handleIntent(CancelState.INSTANCE)
        }
    }
}
