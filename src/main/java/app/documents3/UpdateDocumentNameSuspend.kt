package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Sends a renamed copy; the passed document object stays unchanged.
 */
internal suspend fun updateDocumentNameSuspend(
    vm:DocumentBrowserViewModel,
    document: MyDocument,
    newName: String
)= vm.events.send(DocumentRenamed(document.copy(document_name = newName)))
