/*
 * Suspend callback that passes a document to the view model's updateDocument and returns nothing.
 */
package app.home2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class HomeSuspendCopyLambda(
    private val fragment: HomeFragment
) : suspend (MyDocument) -> Unit {
    override suspend fun invoke(document: MyDocument) {
        fragment.viewModel.updateDocument(document)
    }
}
