/*
 * Runs the given suspend action on one document and discards its result.
 */
package app.pdf3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

@Suppress("SuspiciousIndentation")
suspend fun invokeForDocument(
    action: suspend (MyDocument) -> Any?,
    document: MyDocument
) {
    action(document)
}
