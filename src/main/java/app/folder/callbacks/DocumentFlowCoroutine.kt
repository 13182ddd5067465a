/*
 * Runs the DeleteDocumentRecordCoroutine block for the activity's view model and the given
 * document on Dispatchers.IO, suspending the caller until it ends and returning Unit.
 */
package app.folder.callbacks

import app.documents3.DeleteDocumentRecordCoroutine
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DocumentFlowCoroutine(document: MyDocument, activity: FolderActivity) {
    withContext(
        Dispatchers.IO,
        DeleteDocumentRecordCoroutine(
            activity.viewModel,
            document,
            null,
        )
    )
}
