/*
 * Switches to Dispatchers.IO to run ArchiveDocumentJob with the activity's view model and this
 * document, suspending the caller and handing back the block's result.
 */
package app.folder.callbacks

import app.documents3.ArchiveDocumentJob
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DocumentRequestCoroutine(document: MyDocument, activity: FolderActivity) =
    withContext(
        Dispatchers.IO,
        ArchiveDocumentJob(
            activity.viewModel,
            document,
            null,
        )
    )
