package app.home2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class HomeSuspendMoveLambda(
    private val fragment: HomeFragment
) : suspend (MyDocument) -> MyDocument {
    /**
     * Returns whatever saveDocumentCopy yields, which need not be the same instance as the
     * argument.
     */
    override suspend fun invoke(document: MyDocument): MyDocument {
        return fragment.viewModel.saveDocumentCopy(document)
    }
}
