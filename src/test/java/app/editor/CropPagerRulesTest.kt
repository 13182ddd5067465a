/*
 * Takes the page-list manager and the editor view model from the global Koin context. It seeds
 * three pages and deletes the last one, then cuts the list to one page and deletes that. next
 * drains the main looper, then waits up to five seconds for the first event the view model sends.
 */
package app.editor

import android.net.Uri
import android.os.Looper
import app.crop.CroppingManager
import app.editor.action.DeletePageRequested
import app.editor.action.PageAction
import app.editor.action.PageDeleted
import app.editor.action.PageSelectedEvent
import app.editor.action.PagesEmptied
import app.editor2.EditorViewModel2
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The crop pager's page delete: the selection stays on a page that is left, and the last page's delete says so. */
@RunWith(RobolectricTestRunner::class)
class CropPagerRulesTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun next(pager: EditorViewModel2): PageAction = runBlocking {
        shadowOf(Looper.getMainLooper()).idle()
        withTimeout(5_000) { pager.eventFlow.first() }
    }

    @Test
    fun deletingTheLastPageSelectsTheOneBeforeAndTheOnlyPageEmptiesTheEditor() {
        val app = RuntimeEnvironment.getApplication()
        // Firebase is set up only when no app exists yet, since initializing the default app twice
        // throws.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        // GlobalContext.get() throws unless Koin has been started.
        val pages = GlobalContext.get().get<CroppingManager>()
        val pager = GlobalContext.get().get<EditorViewModel2>()
        // Three pages at indexes 0 to 2.
        pages.croppingModels.value = (1..3).map { CroppingModel(originalUri = Uri.parse("file:///page$it.jpg")) }

        pager.onIntent(PageSelectedEvent(2))
        pager.onIntent(DeletePageRequested)
        // Deleting index 2 of 3 leaves indexes 0 and 1, so the selection moves to 1, the page
        // before.
        assertEquals(PageDeleted(1), next(pager))
        assertEquals(1, pager.uiState.value.currentPosition)
        assertEquals(2, pages.croppingModels.value.size)

        // Trimmed straight on the manager, so one page is left.
        pages.croppingModels.value = pages.croppingModels.value.take(1)
        pager.onIntent(PageSelectedEvent(0))
        pager.onIntent(DeletePageRequested)
        // Deleting the only page sends PagesEmptied instead of a PageDeleted.
        assertEquals(PagesEmptied, next(pager))
        assertEquals(0, pages.croppingModels.value.size)
    }
}
