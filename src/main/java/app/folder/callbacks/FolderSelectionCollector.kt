/*
 * Runs a BitmapSaver on each documents state emission, cancelling its still-running work when a
 * newer state arrives.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectFolderSelection(activity: FolderActivity) {
    activity.folderViewModel().documentsStateFlow.collectLatest(BitmapSaver(activity))
}
