/*
 * Finds where a page sits in its document's page list, read from the local data source, and asks
 * the activity to scroll there on the main thread.
 */
package app.pages

import app.model.MyPage
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PageIndexLoader(
    private val activity: PagesActivity,
    private val item: MyPage
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val pagesActivity = this.activity
        val document = pagesActivity.document
        val docId = document?.doc_id

        // With no document the index stays null, and scrollToPage is still called with it.
        val pagesList: List<MyPage>? = if (docId == null) {
            null
        } else {
            pagesActivity.viewModel.useCases.getReqPages.repository.localSource.findPagesByDocumentId(docId)
        }

        // indexOf matches by equals and gives -1 when the item is absent.
        val pageIndex = pagesList?.indexOf(this.item)

        withContext(Dispatchers.Main) { pagesActivity.scrollToPage(pageIndex) }
    }

}
