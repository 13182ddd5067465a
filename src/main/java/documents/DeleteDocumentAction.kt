package documents

import app.documents2.FavouriteViewModel
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CoroutineScope

/**
 * The favourites screen's share (`DocumentShareCoroutine`): the stored row of [document], the first lambda that
 * `handleDocumentOperation` takes (null when it is gone).
 */
class DeleteDocumentAction(private val vm: FavouriteViewModel, private val document: MyDocument) :
    suspend (CoroutineScope) -> MyDocument? {
    override suspend fun invoke(scope: CoroutineScope): MyDocument? =
        vm.documentUseCases.getDocumentById(document.doc_id) as MyDocument?
}
