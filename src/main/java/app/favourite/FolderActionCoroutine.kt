/*
 * Runs a FolderAction, built from the given ImageItem and the activity's view model, on the IO
 * dispatcher and returns its result to the suspended caller.
 */
package app.favourite

import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import documents.FolderAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.ImageItem

class FolderActionCoroutine(
    private val activity: FavouriteActivity
) : suspend (ImageItem) -> Any? {

    override suspend fun invoke(imageItem: ImageItem): Any? {
        // The view model is read on each call.
        val vm = activity.viewModel
        return withContext(Dispatchers.IO, FolderAction(imageItem, vm))
    }
}
