/*
 * Fetches a document's files through getSelectedFileListDoc, stores them in the caller's ObjectRef
 * and returns that same value.
 */
package app.documents5

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlin.jvm.internal.Ref

fun loadDocumentImages(
    deferredSelectedList: Ref.ObjectRef<Any?>,
    documentViewModel: DocumentViewModel,
    myDocument: MyDocument
): Any? {
    deferredSelectedList.element = documentViewModel.useCases.getSelectedFileListDoc.getDocumentFilesByType(
        myDocument
    )
    return deferredSelectedList.element
}
