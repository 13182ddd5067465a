/*
 * Runs LoadFolderStateCollector for the image item and the activity's view model on
 * Dispatchers.IO, and returns that block's result to the suspended caller.
 */
package app.folder.callbacks

import app.documents3.LoadFolderStateCollector
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PageFlowCoroutine(item: ImageItem, activity: FolderActivity) =
    withContext(
        Dispatchers.IO,
        LoadFolderStateCollector(activity.viewModel, item, null)
    )
