/*
 * Sends DocumentRenamed with a copy of the document retitled to newName; the passed document
 * itself is not modified.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

internal suspend fun updateDocumentNameSuspend(
    vm: FolderViewModel,
    document: MyDocument,
    newName: String
)= vm.events.send(DocumentRenamed(document.copy(doc_title = newName)))
