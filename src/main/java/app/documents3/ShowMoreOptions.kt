/*
 * Forwards the chosen document to the UI as a more-options event.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

internal suspend fun showMoreOptions(
    viewModel: FolderViewModel,
    item: MyDocument,
) {
    viewModel.events.send(ShowDocumentMoreOptions(item))
}
