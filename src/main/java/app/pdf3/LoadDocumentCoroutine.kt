/*
 * Looks up the document's first page path. When one exists, it converts the document with that
 * path and passes the result to onLoaded on the main dispatcher; otherwise it shows a
 * string-resource toast there.
 */
package app.pdf3

import android.content.Context
import app.documents5.DocumentViewModel
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDocument(
    repository: DocumentViewModel,
    document: MyDocument,
    onLoaded: (Any?) -> Unit,
    context: Context
) {
    val validPath = repository.useCases.getFilePath.getFirstPagePath(document)
    // A null path means no first page was found.
    if (validPath != null) {
        val pdfModel = toPdfModel(document, validPath)
        withContext(Dispatchers.Main) {
            onLoaded.invoke(pdfModel)
        }
    } else {
        withContext(Dispatchers.Main) {
            // ShowContextToastSuspend's toast (that Java suspend lambda stays out).
            app.ui.AppUtils.showCustomToast(context, context.getString(2131953245), true)
        }
    }
}
