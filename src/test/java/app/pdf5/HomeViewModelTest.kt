/*
 * Builds a HomeViewModel over the TestUseCases database and real repositories, stores documents
 * through the DAO's insert, then drives the model with onAction and reads its state flows. The
 * model updates from database observers, so most checks wait through until(), which pumps the main
 * looper until a condition holds or 15 s pass. The camera test reads the one-shot eventChannel
 * directly instead.
 */
package app.pdf5

import android.app.Application
import android.os.Looper
import app.camera.session.DocumentKind
import androidx.room.util.performBlocking
import app.coroutine.util.DocumentPageRepository
import app.data.db.DocumentActionCallback
import app.data.source.DocumentDataSource
import app.data.source.ScannerDataSource
import app.document.usecase.ScannerUseCases
import app.documents3.TestUseCases
import app.documents4.EnterSelectionMode
import app.documents4.OpenCameraEvent
import app.documents4.StartScan
import app.documents4.ToggleItemSelection
import app.documents4.ToolbarAction
import app.documents4.UpdateSorting
import app.pdf.PdfRepository
import app.pdf.usecase.PdfUseCases
import app.signal.HomeReturnSignalRepository
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

// The Home view model's list, sort, selection and camera-launch rules over the real database.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeViewModelTest {
    private val u = TestUseCases()

    /** Each bundle member built on its repository, as the app's definitions build them. */
    private fun <T> bundle(type: Class<T>, repository: Any): T {
        // Takes the bundle type's only constructor and fills each parameter with that parameter
        // type's first one-argument constructor, given the repository, or else with its
        // no-argument constructor. A parameter type with neither makes the lookup throw.
        val ctor = type.constructors.single()
        return type.cast(ctor.newInstance(*ctor.parameterTypes.map { p ->
            p.constructors.firstOrNull { it.parameterCount == 1 }?.newInstance(repository) ?: p.getConstructor().newInstance()
        }.toTypedArray()))
    }

    // built after the test stores its documents, so the database observer starts on the full table and no late
    // change notice re-sorts the list under an older sort order while the test changes it
    private val viewModel by lazy { HomeViewModel(
        u.documentUseCases,
        bundle(PdfUseCases::class.java, PdfRepository(ScannerDataSource(u.db.folderDao()), u.context)),
        bundle(ScannerUseCases::class.java, DocumentPageRepository(DocumentDataSource(u.db.folderDao()))),
        u.prefsUseCases,
        HomeReturnSignalRepository()
    ) }

    @After
    fun close() = u.db.close()

    /**
     * Polls the check, idling the main looper and sleeping 20 ms between tries, and throws an
     * AssertionError naming what after 15 s.
     */
    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!check()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    // the DAO's own insert statement
    private fun store(id: String, title: String, modified: String) = runBlocking(Dispatchers.IO) {
        val document = MyDocument(id, title, modified, modified, "doc type pdf", "1", "")
        // Room's flags here ask for a write inside a transaction, and the call runs on
        // Dispatchers.IO to keep the insert off the main thread.
        performBlocking(u.db, false, true, DocumentActionCallback(u.db.folderDao(), document, 1))
    }

    private fun titles() = viewModel.documentsFlow.value.documents.map { it.doc_title }

    @Test
    fun listsTheStoredDocumentsAndSortsThemAsChosen() {
        // Modified values 100, 300 and 200 give the default order Alpha (300), gamma (200), beta
        // (100).
        store("1", "beta", "100")
        store("2", "Alpha", "300")
        store("3", "gamma", "200")
        until("the documents") { viewModel.documentsFlow.value.documents.size == 3 }
        until("the PDF-document count") { viewModel.viewModelNavEventFlow.value.pdfDocumentCount == 3 }
        // not by name, not ascending: last modified first
        assertEquals(listOf("Alpha", "gamma", "beta"), titles())

        // A first flag of true picks name order and the second picks ascending, which gives Alpha,
        // beta, gamma. The name choice is also saved under universal_sort_type.
        viewModel.onAction(UpdateSorting(true, true))
        until("name order") { titles() == listOf("Alpha", "beta", "gamma") }
        assertEquals(true, u.prefsUseCases.getPrefsValue.getValue(false, "universal_sort_type"))

        // Date order ascending gives beta (100), gamma (200), Alpha (300).
        viewModel.onAction(UpdateSorting(false, true))
        until("oldest first") { titles() == listOf("beta", "gamma", "Alpha") }
    }

    @Test
    fun selectionFollowsTheStoredFlagAndClears() {
        store("1", "a", "1")
        store("2", "b", "2")
        until("the documents") { viewModel.documentsFlow.value.documents.size == 2 }

        // Selection mode turns on at once, while the selected list waits until the stored selected
        // flag reaches the model.
        viewModel.onAction(EnterSelectionMode("2", true))
        assertTrue(viewModel.selectionFlow.value.isSelectionMode)
        until("the stored selection") { viewModel.selectionFlow.value.selectedDocuments.map { it.doc_id } == listOf("2") }
        assertEquals(setOf("2"), viewModel.selectionFlow.value.selectedDocumentIds)

        viewModel.onAction(ToolbarAction.ClearSelection)
        assertEquals(false, viewModel.selectionFlow.value.isSelectionMode)
        // Clearing also writes 0 back to document 2's stored selected flag, which this check reads
        // from the database.
        until("the cleared flag") { runBlocking(Dispatchers.IO) { u.documents.getDocumentById("2").selected } == 0 }
    }

    @Test
    fun aSecondSelectedDocumentCountsOnce() {
        store("1", "a", "1")
        store("2", "b", "2")
        until("the documents") { viewModel.documentsFlow.value.documents.size == 2 }

        viewModel.onAction(EnterSelectionMode("2", true))
        until("the first selection") { viewModel.selectionFlow.value.selectedDocuments.size == 1 }
        viewModel.onAction(ToggleItemSelection("1", true))
        until("the second selection") { viewModel.selectionFlow.value.selectedDocuments.size == 2 }
        // Both of the two stored documents are selected, so the count is 2 and isAllSelected
        // holds.
        assertEquals(2, viewModel.selectionFlow.value.selectedCount)
        assertTrue(viewModel.selectionFlow.value.isAllSelected)
    }

    @Test
    fun aSecondCameraTapWhileOneLaunchesIsDropped() = runBlocking {
        val scan = StartScan(DocumentKind.ID_CARD, "ID Card", analyticsClickType = "home_tool")
        // Two taps in a row, before the looper runs either launch.
        viewModel.onAction(scan)
        viewModel.onAction(scan)
        shadowOf(Looper.getMainLooper()).idle()
        // Waits up to 2 s for the first event. A timeout gives null, and the cast then fails.
        val first = withTimeoutOrNull(2000) { viewModel.eventChannel.receive() } as OpenCameraEvent
        assertEquals("ID Card", first.params.documentType)
        // The ID_CARD kind sets isFromIdCard in the launch parameters.
        assertTrue(first.params.isFromIdCard)
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing else is queued, so the second tap sent no event.
        assertNull(viewModel.eventChannel.tryReceive().getOrNull())
    }

    /** A document's PDF (toPdfModel, as a document tap hands it on) in a folder whose name holds a dot keeps the whole name as its folder label. */
    @Test
    fun aPdfInADottedFolderKeepsTheWholeFolderName() {
        val pdf = File(u.context.cacheDir, "my.scans/a.pdf")
        assertEquals("my.scans", app.pdf3.toPdfModel(MyDocument("1", "a", "1", "1", "doc type pdf", "1", ""), pdf.path).bucketName)
    }
}
