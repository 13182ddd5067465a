package app.home2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

class HomeSuspendMoveLambda(
    private val fragment: HomeFragment
) : suspend (MyDocument) -> List<File> {
    /** Returns what saveDocumentCopy yields: the document's files of its type. */
    override suspend fun invoke(document: MyDocument): List<File> {
        return fragment.viewModel.saveDocumentCopy(document)
    }
}
