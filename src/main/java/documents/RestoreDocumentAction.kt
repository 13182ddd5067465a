package documents

import app.documents2.FavouriteViewModel
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CoroutineScope
import java.io.File

/** The favourites screen's share (`DocumentExportCoroutine`): the files of [document], all its pages, as Home's share reads them. */
class RestoreDocumentAction(private val vm: FavouriteViewModel, private val document: MyDocument) :
    suspend (CoroutineScope) -> List<File> {
    override suspend fun invoke(scope: CoroutineScope): List<File> =
        vm.scannerUseCases.getFileListDoc.getDocumentFiles(document)
}
