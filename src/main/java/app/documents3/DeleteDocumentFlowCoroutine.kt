/*
 * Deletes a document through the use cases and reports the outcome as one event on the view
 * model's channel.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

internal suspend fun FolderViewModel.deleteDocumentAndNotify(document: MyDocument, context: Context) {
    try {
        documentUseCases.deleteDocument(document)
        events.send(DocumentDeleted(document))
    } catch (e: Exception) {
        // Any exception from the delete ends up here instead of the success event.
        events.send(ShowError(context.getString(2131952106)))
    }
}
