package documents

import app.coroutine.util.savePdfFile
import app.documents2.FavouriteViewModel
import app.model.ImageItem
import kotlinx.coroutines.CoroutineScope

/** The favourites screen's share (`FolderRenameCoroutine`): the PDF made from a document is stored as a PDF row. */
class FolderAction(private val item: ImageItem, private val vm: FavouriteViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = savePdfFile(item, vm.scannerUseCases.insertPdfModel.repo)
}
