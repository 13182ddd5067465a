/*
 * Returns the view model's queryDocumentFolder result for the document, staying on the caller's
 * dispatcher.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

suspend fun DocumentRemoveCoroutine(document: MyDocument, activity: FolderActivity) =
    activity.viewModel.queryDocumentFolder(document)
