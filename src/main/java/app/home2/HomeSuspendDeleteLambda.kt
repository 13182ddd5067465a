/*
 * Suspend callback that returns the view model's fetchDocument result for a document, which may be
 * null.
 */
package app.home2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class HomeSuspendDeleteLambda(
    private val fragment: HomeFragment
) : suspend (MyDocument) -> MyDocument? {
    override suspend fun invoke(document: MyDocument): MyDocument? {
        return fragment.viewModel.fetchDocument(document)
    }
}
