package app.pdf3

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.performBlocking
import app.data.db.DocumentActionCallback
import app.data.source.DocumentDataSource
import app.model.MyPage
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The pages screen's delete with no page selected (showDeleteDocumentDialog): the popup names the document; cancel keeps it, delete deletes it and its pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class DeleteDocumentDialogTest {
    @After
    fun tearDown() = stopKoin()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun cancelKeepsTheDocumentAndDeleteDeletesItsPages() {
        val db = GlobalContext.get().get<ScannerDatabase>()
        val source = DocumentDataSource(db.folderDao())
        fun pages() = runBlocking(Dispatchers.IO) { source.findPagesByDocumentId("d1") }
        runBlocking(Dispatchers.IO) {
            val document = MyDocument("d1", "Scan", "1700000000000", "1700000000000", "doc type jpeg", "1", "/pages/p1.jpg", isFavDate = 1700000000001)
            performBlocking(db, false, true, DocumentActionCallback(db.folderDao(), document, 1))
            source.addPages(MyPage("p1", "d1", "/pages/p1.jpg", "/pages/p1.jpg", "doc type jpeg"))
        }
        val favourites = Robolectric.buildActivity(FavouriteActivity::class.java).setup().get()
        val list = favourites.findViewById<RecyclerView>(R.id.rvFavDocs)
        idleUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        val screen = Robolectric.buildActivity(PagesActivity::class.java, shadowOf(favourites).nextStartedActivity).setup().get()
        idleUntil { screen.document != null }
        fun openDeletePopup() {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) // the tap guard opens again
            screen.onOptionsItemSelected(RoboMenuItem(R.id.menu_more))
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteView).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        openDeletePopup()
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.findViewById<TextView>(R.id.messageText).text.contains("\"Scan\""))
        popup.findViewById<View>(R.id.cancelText).performClick()
        Thread.sleep(200)
        assertFalse(popup.isShowing)
        assertEquals(1, pages().size)

        // The delete runs DocumentDeleter: the document's row, then its pages' rows.
        openDeletePopup()
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<View>(R.id.deleteText).performClick()
        idleUntil { pages().isEmpty() }
        assertEquals(0, pages().size)
        assertFalse(again.isShowing)
    }
}
