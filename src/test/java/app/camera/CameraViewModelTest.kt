/*
 * Runs the camera screen's view model, taken from the app's Koin graph under Robolectric, through
 * session start, captures and gallery imports. It checks the effect the view model emits and what
 * lands in the cropping manager and the camera session repository taken from the same graph.
 * Because all of these come from one global Koin context, tearDown stops Koin so no store state
 * carries into the next test.
 */
package app.camera

import android.net.Uri
import app.camera.session.CameraSessionSource
import app.camera.session.DocumentKind
import app.camera.state.CameraFacing
import app.camera.state.CameraResult
import app.camera.state.ConfirmPages
import app.camera.state.ImagesImported
import app.camera.state.PictureCaptured
import app.camera.state.SessionStarted
import app.camerasession.CameraSessionRepository
import app.crop.CroppingManager
import app.navigation2.CaptureSource
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import timber.log.Timber

// Captures go through the camera screen's view model (from Koin) to the editor's page repository.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class CameraViewModelTest {
    @After
    fun tearDown() {
        stopKoin()
        // Any planted Timber trees are removed as well, so they do not pile up across tests.
        Timber.uprootAll()
    }

    /**
     * Every flag in SessionStarted is off and every optional value null; only the document kind
     * and its type string change between tests.
     */
    private fun start(kind: DocumentKind, type: String) = GlobalContext.get().get<CameraViewModel>().apply {
        handleIntent(SessionStarted(kind, type, false, false, false, false, null, null, false, null))
    }

    /**
     * Each capture is a file URI under /scans named after the page, which the assertions compare
     * with the stored models' originalUri.
     */
    private fun capture(vm: CameraViewModel, name: String) =
        vm.handleIntent(PictureCaptured(CroppingModel(Uri.parse("file:///scans/$name.jpg")), CameraSessionSource.CAMERA))

    @Test
    fun confirmedBatchPagesOpenTheEditorWithThem() {
        val vm = start(DocumentKind.NORMAL, "Document")
        capture(vm, "a")
        capture(vm, "b")
        vm.handleIntent(ConfirmPages)

        // effects.first() suspends until the first effect arrives, so runBlocking waits here; that
        // effect must be OpenEditor.
        assertEquals(CameraResult.OpenEditor, runBlocking { vm.effects.first() })
        val pages = GlobalContext.get().get<CroppingManager>()
        assertEquals(listOf("a", "b").map { Uri.parse("file:///scans/$it.jpg") }, pages.croppingModels.value.map { it.originalUri })
        val metadata = pages.navigationMetadata.value!!
        assertEquals(CaptureSource.CAMERA, metadata.source)
        assertEquals(arrayListOf("file:///scans/a.jpg", "file:///scans/b.jpg"), metadata.originalUriList)
        // The batch reaches both stores: two models in the cropping manager in capture order, and
        // two pages in the session.
        assertEquals(2, GlobalContext.get().get<CameraSessionRepository>().session!!.pages.size)
    }

    @Test
    fun anIdCardWaitsForItsBackSide() {
        val vm = start(DocumentKind.ID_CARD, "ID Card")
        capture(vm, "front")
        // After the front, the page side moves to BACK and nothing is handed to the editor; the
        // editor opens only once the second side is captured.
        assertEquals(CameraFacing.BACK, vm.uiState.value.idCardPageSide)
        assertTrue(GlobalContext.get().get<CroppingManager>().croppingModels.value.isEmpty())

        capture(vm, "back")
        assertEquals(CameraResult.OpenEditor, runBlocking { vm.effects.first() })
        assertEquals(2, GlobalContext.get().get<CroppingManager>().croppingModels.value.size)
    }

    @Test
    fun anIdCardImportedFromTheGalleryOpensAsAGalleryScanWithoutAutoCapture() {
        val vm = start(DocumentKind.ID_CARD, "ID Card")
        // Two imported images for an ID card skip the front and back wait and open the editor
        // directly, tagged as a gallery source with openFilterFlow off.
        vm.handleIntent(ImagesImported(listOf("front", "back").map { CroppingModel(Uri.parse("file:///scans/$it.jpg")) }))

        assertEquals(CameraResult.OpenEditor, runBlocking { vm.effects.first() })
        val metadata = GlobalContext.get().get<CroppingManager>().navigationMetadata.value!!
        assertEquals(CaptureSource.GALLERY, metadata.source)
        assertFalse(metadata.openFilterFlow)
    }
}
