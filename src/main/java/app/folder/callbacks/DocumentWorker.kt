/*
 * Opens one document by running OpenDocumentContinuation on Dispatchers.Main, so a caller on a
 * background dispatcher, such as the folder effect collector, can start it.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DocumentWorker(
    private val activity: FolderActivity,
    private val document: MyDocument
) {

    suspend fun run() {
        withContext(Dispatchers.Main, OpenDocumentContinuation(activity, document, null) as suspend CoroutineScope.() -> Unit)
    }
}
