/*
 * Calls the given suspending action on the document.
 */
package app.pdf3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

private suspend fun invokeDocument(
    data: suspend (MyDocument) -> Unit,
    document: MyDocument
) {
    data(document)
}
