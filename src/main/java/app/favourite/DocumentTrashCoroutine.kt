/*
 * Runs a MoveDocumentAction for the given MyDocument on the IO dispatcher, suspending the caller
 * until the move finishes.
 */
package app.favourite

import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import documents.MoveDocumentAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DocumentTrashCoroutine(
    private val activity: FavouriteActivity
) : suspend (MyDocument) -> Unit {

    override suspend fun invoke(document: MyDocument) {
        // The current view model is read from the activity on every call.
        val vm = activity.viewModel
        // The action's result is ignored, because this function returns Unit.
        withContext(Dispatchers.IO, MoveDocumentAction(vm, document))
    }
}
