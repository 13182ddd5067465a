/*
 * Removes a document's stored record by its doc_id through the repository, without sending any
 * event.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

internal suspend fun FolderViewModel.deleteDocumentRecord(document: MyDocument) =
    documentUseCases.deleteDocumentRecord.repository.deleteDocumentRecord(document.doc_id)
