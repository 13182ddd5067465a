/*
 * Waits 300 ms, then sends UpdateSearchQuery with the given folder id to the folder view model.
 */
package app.folder.callbacks

import app.documents3.UpdateSearchQuery
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import kotlinx.coroutines.delay

class DelayedRefresh(
    private val activity: FolderActivity,
    private val folderId: String
) {

    suspend fun run() {
        delay(300)
        activity.viewModel.handleAction(UpdateSearchQuery(folderId))
    }
}
