/*
 * Hands a document to the folder view model's queryDocumentFolder, suspending until it finishes
 * and returning its result.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

internal suspend fun saveDocument(activity: FolderActivity, document: MyDocument) =
    activity.folderViewModel().queryDocumentFolder(document)
