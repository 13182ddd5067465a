package app.documents3

import app.options.DocumentOption
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Emits a more-options event for the document with the chosen option.
 */
internal class EmitDocumentEventCoroutine(
    private val viewModel: FolderViewModel,
    private val document: MyDocument,
    private val options: DocumentOption
) {
    suspend operator fun invoke() {
        // Only emits; acting on the chosen option is left to collectors of events.
        viewModel.events.send(HandleDocumentMoreOption(document, options))
    }
}
