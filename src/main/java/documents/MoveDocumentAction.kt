package documents

import app.documents2.FavouriteViewModel
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CoroutineScope

/** The favourites screen's share (`DocumentTrashCoroutine`): a document with no files is deleted with them. */
class MoveDocumentAction(private val vm: FavouriteViewModel, private val document: MyDocument) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.documentUseCases.deleteDocumentWithFiles(document)
}
