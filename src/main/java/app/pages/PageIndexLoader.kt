package app.pages

import app.model.MyPage
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PageIndexLoader(
    private val activity: PagesActivity,
    private val item: MyPage
) {

    suspend fun load() {
        val pagesActivity = this.activity
        val document = pagesActivity.currentDocument
        val docId = document?.doc_id

        val pagesList: List<MyPage>? = if (docId == null) {
            null
        } else {
            pagesActivity.pagesViewModel().useCases.getDocumentPages.repository.dataSource.getPages(docId)
        }

        // This is null when there is no current document, and -1 when the item is not in the list.
        val pageIndex = pagesList?.indexOf(this.item)

        // Scrolling touches views, so it runs on the main dispatcher.
        withContext(Dispatchers.Main) { pagesActivity.scrollToPage(pageIndex) }
    }

}
