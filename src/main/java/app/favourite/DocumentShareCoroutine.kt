/*
 * Runs a DeleteDocumentAction for the given MyDocument on the IO dispatcher and returns the
 * action's result once it completes.
 */
package app.favourite

import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import documents.DeleteDocumentAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DocumentShareCoroutine(
    private val activity: FavouriteActivity
) : suspend (MyDocument) -> Any? {

    override suspend fun invoke(document: MyDocument): Any? {
        // The view model is taken from the activity each time rather than held in a field.
        val vm = activity.viewModel
        // The caller stays suspended until the IO work ends and gets back whatever the action
        // returns.
        return withContext(Dispatchers.IO, DeleteDocumentAction(vm, document))
    }
}
