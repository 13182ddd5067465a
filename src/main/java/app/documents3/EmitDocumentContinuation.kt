/*
 * Sends an OpenDocument event for the stored document on the view model's event channel; send
 * suspends while the channel cannot accept it.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

internal class EmitDocumentContinuation (
    private val repository: FolderViewModel,
    private val document: MyDocument
) {
    suspend operator fun invoke(){
        repository.events.send(OpenDocument(document)) }
}
