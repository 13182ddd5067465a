/*
 * Fetches all of a document's files through getFileListDoc, writes them into the caller's
 * ObjectRef and returns the same value.
 */
package app.documents5

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlin.jvm.internal.Ref

fun loadDocumentPages(
    allPagesResult: Ref.ObjectRef<Any?>,
    documentViewModel: DocumentViewModel,
    document: MyDocument
): Any? {
    allPagesResult.element = documentViewModel.useCases.getFileListDoc.getDocumentFiles(document)
    return allPagesResult.element
}
