/*
 * Exercises PagesViewModel, taken from the Koin graph that MyApplication builds, against the app's
 * Room database. Each test seeds a document and a page through DocumentDataSource on the IO
 * dispatcher. It then changes the page's selected flag in memory, hands the page to openPage and
 * reads back what was stored. The first test polls, because the save finishes off the test thread.
 * The second joins the view model's own coroutines instead. tearDown stops Koin and removes Timber
 * trees, so the next test's application starts afresh.
 */
package app.pages

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.data.source.DocumentDataSource
import app.document.usecase.ScannerUseCases
import app.model.MyPage
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber

// A page tapped in selection mode is stored selected through the pages screen's view model (from Koin).
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PagesViewModelTest {
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    @Test
    fun aToggledPageIsStoredSelected() {
        // Built over the Koin database's DAO, so it reads and writes the same rows as the view
        // model.
        val source = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
        val page = MyPage("p1", "d1", "/pages/p1.jpg", "/pages/p1.jpg", "jpeg")
        runBlocking(Dispatchers.IO) {
            source.updateDocument(MyDocument("d1", "Scan", "1", "1", "doc type jpeg", "1", "/pages/p1.jpg"))
            source.addPages(page)
        }
        val vm = GlobalContext.get().get<PagesViewModel>()
        // The row was stored before this change, so a stored 1 can only come from the save that
        // openPage triggers.
        page.selected = 1
        vm.openPage(page)

        var stored = 0
        // Polls for up to 15 seconds. Each round idles the main looper for posted work, sleeps 20
        // ms for IO and re-reads the row. The loop stops at the first nonzero value.
        val end = System.currentTimeMillis() + 15_000
        while (stored == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            stored = runBlocking(Dispatchers.IO) { source.getMyPageById("/pages/p1.jpg").selected }
        }
        assertEquals(1, stored)
    }

    // A page deleted (as a selected page) while the screen still holds its copy stays deleted when that copy is saved.
    @Test
    fun aDeletedPageIsNotStoredAgain() {
        val source = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
        val document = MyDocument("d2", "Scan", "1", "1", "doc type jpeg", "1", "/pages/p2.jpg")
        val page = MyPage("p2", "d2", "/pages/p2.jpg", "/pages/p2.jpg", "jpeg")
        // The page is stored selected so that the deletion of the document's owned files removes
        // it.
        page.selected = 1
        runBlocking(Dispatchers.IO) {
            source.updateDocument(document)
            source.addPages(page)
            GlobalContext.get().get<ScannerUseCases>().delSelectedPagesOfDocInDb.deleteDocumentOwnedFiles(document)
        }
        val vm = GlobalContext.get().get<PagesViewModel>()
        // The screen's stale copy goes back to unselected and is handed to openPage, as if the
        // screen were saving it after the delete.
        page.selected = 0
        vm.openPage(page)
        // Joins every child job of viewModelScope, so openPage's work has finished before the
        // read.
        runBlocking { vm.viewModelScope.coroutineContext[Job]!!.children.forEach { it.join() } }

        assertEquals(emptyList<MyPage>(), runBlocking(Dispatchers.IO) { source.findPagesByDocumentId("d2") })
    }
}
