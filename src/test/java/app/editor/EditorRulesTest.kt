/*
 * Checks the editor's intake rules under Robolectric: which incoming intents put pages into the
 * page store, and which corner points the geometry helpers treat as a crop, a real page area or a
 * frame-filling quad. The editor helper builds a CroppingManager and the view-model stack over it.
 * The intent test feeds intents through handleIntent and reads the store back. The navigation test
 * drains the main looper before reading the first editor event. The quad test calls the helpers
 * directly on fixed points.
 */
package app.editor

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import android.os.Looper
import app.camerasession.CameraSessionRepository
import app.crop.CroppingManager
import app.editor.action.DetermineInitialNavigation
import app.editor.action.FinishNoData
import app.editor.action.HandleIncomingIntent
import app.editor2.CropViewModel
import app.editor2.EditorViewModel3
import app.filter.EditorViewModel
import app.imageusecase.ImageProcessingUseCases
import app.navigation2.CaptureSource
import detection.isQuadNearBorders
import detection.isValidQuadArea
import geometry.isCroppedQuad
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rules the editor rests on: which shared intents make pages, and which corner quads count as a crop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditorRulesTest {

    /**
     * Returns the page store together with the editor so a test can drive one and inspect the
     * other. The use cases, the crop view model and the editor all work on this one
     * CroppingManager.
     */
    private fun editor(): Pair<CroppingManager, EditorViewModel3> {
        val pages = CroppingManager(RuntimeEnvironment.getApplication())
        // The use-case bundle is built by reflection. Its one constructor's parameter types are
        // each created through their own one constructor, given the page store. single() throws if
        // either level has more or fewer than one constructor.
        val c = ImageProcessingUseCases::class.java.constructors.single()
        val useCases = c.newInstance(*c.parameterTypes.map { it.constructors.single().newInstance(pages) }.toTypedArray()) as ImageProcessingUseCases
        val crop = CropViewModel(pages, useCases)
        // The filter EditorViewModel wraps the same crop model, and each call gets a fresh camera
        // session.
        return pages to EditorViewModel3(crop, EditorViewModel(crop), CameraSessionRepository())
    }

    @Test
    fun sharedIntentsMakePagesInOrderAndOthersNone() = runBlocking {
        val (pages, vm) = editor()
        val a = Uri.parse("content://x/a.jpg")
        val b = Uri.parse("content://x/b.jpg")
        // A SEND without a stream and any other action leave the store empty.
        vm.handleIntent(HandleIncomingIntent(Intent(Intent.ACTION_SEND).setType("image/*")))
        // The VIEW intent carries a URI, yet it still adds nothing, so one emptiness check covers
        // both intents.
        vm.handleIntent(HandleIncomingIntent(Intent(Intent.ACTION_VIEW, a)))
        assertTrue(pages.currentModels().isEmpty())
        // SEND_MULTIPLE with two stream URIs: the pages come out in the order of the extra list, a
        // then b.
        vm.handleIntent(HandleIncomingIntent(Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(a, b))))
        assertEquals(listOf(a, b), pages.currentModels().map { it.originalUri })
        // The selection records where the pages came from, and keeps the same URIs as strings in
        // the same order.
        assertEquals(CaptureSource.OUTSIDE_INTENT, pages.currentSelection()!!.source)
        assertEquals(listOf(a.toString(), b.toString()), pages.currentSelection()!!.originalUriList)
    }

    @Test
    fun editorWithoutPagesFinishes() = runBlocking {
        val (_, vm) = editor()
        // Idling the main looper runs the work this action posts. withTimeout then fails the test
        // after 5 s instead of hanging if no event is emitted.
        vm.handleIntent(DetermineInitialNavigation(false))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FinishNoData.INSTANCE, withTimeout(5_000) { vm.eventFlow.first() })
    }

    @Test
    fun cornerQuadRules() {
        // Corners keyed 0 (0,0), 1 (200,0), 2 (0,100), 3 (200,100) span the whole 200x100 image,
        // so this is not a crop. Adding (3 to (150,80)) replaces only key 3, and the quad then
        // counts as cropped.
        val frame = mapOf(0 to PointF(0f, 0f), 1 to PointF(200f, 0f), 2 to PointF(0f, 100f), 3 to PointF(200f, 100f))
        assertFalse(isCroppedQuad(200, 100, frame))
        assertTrue(isCroppedQuad(200, 100, frame + (3 to PointF(150f, 80f))))

        // A blank 200x100 bitmap, so the area and border helpers have an image to measure against.
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        // page covers 100x60 = 6000 of the 20000 pixels (30%) and is accepted. speck covers 10x10
        // = 100 pixels (0.5%) and is rejected as too small.
        val page = listOf(PointF(50f, 20f), PointF(150f, 20f), PointF(150f, 80f), PointF(50f, 80f))
        val speck = listOf(PointF(50f, 20f), PointF(60f, 20f), PointF(60f, 30f), PointF(50f, 30f))
        // Every corner of whole lies within 1 px of an image edge. page sits 50 px in from the
        // sides and 20 px in from the top and bottom, so only whole counts as near the borders.
        val whole = listOf(PointF(1f, 1f), PointF(199f, 0f), PointF(200f, 99f), PointF(0f, 100f))
        assertTrue(bitmap.isValidQuadArea(page))
        assertFalse(bitmap.isValidQuadArea(speck))
        assertFalse(bitmap.isQuadNearBorders(page))
        assertTrue(bitmap.isQuadNearBorders(whole))
    }
}
