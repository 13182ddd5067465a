/*
 * Two tests of the drawn-signature path. The first goes from UriReaderActivity's sign action into
 * the signature screen and draws one stroke on the create screen. It then places the returned
 * bitmap with a tap, saves, and opens the stored page's PDF with PDFBox to count its XObjects.
 * Every hop between activities is a start recorded by Robolectric followed by a forwarded result.
 * The second test only draws on the pad and checks the rendered bitmap's height.
 */
package com.syneza.cam.scanner.free.activity.signature.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import app.coroutine.util.DocumentPageRepository
import app.datastore.mapping.PageCountingPdfRenderer
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** A PDF picked for signing gets a drawn signature on its page; the saved document's PDF holds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PageCountingPdfRenderer::class])
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class SignatureActivityTest {
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls up to 1000 times, each round 50 ms of virtual main-looper time and 20 ms of real sleep
     * for background threads; it never fails on its own.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Builds a single-pointer touch at (x, y) with zero down and event times.
     */
    private fun touch(action: Int, x: Float, y: Float) = MotionEvent.obtain(0, 0, action, x, y, 0)

    @Test
    fun drawnSignatureIsPlacedAndSaved() {
        PDFBoxResourceLoader.init(app)
        val pdf = File(app.cacheDir, "contract.pdf").also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } }
        // What AllPdfActivity's sign mode hands the reader (AppUtils.startUriReader).
        val reader = Robolectric.buildActivity(
            UriReaderActivity::class.java,
            Intent(app, UriReaderActivity::class.java)
                .putExtra("key_move_action", "action_sign_pdf")
                .putExtra("from", "ALL_PDF")
                .putParcelableArrayListExtra("uri_pdf_send", arrayListOf(Uri.fromFile(pdf)))
        ).setup().get()
        // peekNextStartedActivity leaves the start queued, so the wait does not consume it; the
        // next line takes it.
        idleUntil { shadowOf(reader).peekNextStartedActivity() != null }
        val open = shadowOf(reader).nextStartedActivity
        assertEquals(SignatureActivity::class.java.name, open.component?.className)

        val screen = Robolectric.buildActivity(SignatureActivity::class.java, open).setup().get()
        idleUntil { screen.signatureManager != null }
        // The counter reading "Page 1 of 1" shows the one-page PDF has loaded before any tool is
        // used.
        assertEquals("Page 1 of 1", screen.binding.counterText.text.toString())
        // Create a signature: the create screen's pad, one stroke, confirm.
        screen.binding.toolName.performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val create = shadowOf(screen).nextStartedActivityForResult
        val creator = Robolectric.buildActivity(CreateSignatureActivity::class.java, create.intent).setup().get()
        val pad = creator.binding.drawView
        // One stroke from (40, 40) to (160, 90): a down, a move and an up, dispatched straight to
        // the pad view.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40f, 40f))
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160f, 90f))
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160f, 90f))
        creator.binding.confirmButton.performClick()
        idleUntil { creator.isFinishing }
        shadowOf(screen).receiveResult(create.intent, shadowOf(creator).resultCode, shadowOf(creator).resultIntent)
        // Waits until the returned signature has reached the screen as its bitmap.
        idleUntil { screen.bitmap != null }

        // Place it with a tap on the page, then save.
        val view = screen.binding.pdfView
        // The y is taken from the width, as in the other placement tests: a view 300 px wide gives
        // (150, 100).
        screen.onTap(touch(MotionEvent.ACTION_UP, view.width / 2f, view.width / 3f))
        idleUntil { screen.viewModel.uiState.value.placedFieldCount > 0 }
        screen.binding.headerContainer.actionText.performClick()
        // Saving ends either in finishing or in a toast. In the toast case no activity is started,
        // and the next assertion fails with the toast's text as its message.
        idleUntil { screen.isFinishing || ShadowToast.shownToastCount() > 0 }

        val viewer = shadowOf(screen).nextStartedActivity
        // If no activity was started, viewer is null and the class name compares as null, failing
        // here.
        assertEquals(ShadowToast.getTextOfLatestToast(), InternalViewerActivity::class.java.name, viewer?.component?.className)
        @Suppress("DEPRECATION")
        val document = viewer.getParcelableExtra<MyDocument>("doc obj send")!!
        // Room answers off the main thread only.
        val pages = java.util.concurrent.Executors.newSingleThreadExecutor().submit<List<app.model.MyPage>> {
            GlobalContext.get().get<DocumentPageRepository>().localSource.findPagesByDocumentId(document.doc_id)
        }.get()
        // The source page was created blank, so one XObject name on the saved page means the
        // signature was stamped once.
        PDDocument.load(File(pages.single().storagePath)).use {
            assertEquals(1, it.getPage(0).resources.xObjectNames.count())
        }
    }

    /** A straight underline drawn under the name stays in the exported signature. */
    @Test
    fun anUnderlineStaysInTheDrawnSignature() {
        // Two strokes: a name stroke from (40, 20) to (100, 50) and a flat underline at y 70 from
        // x 20 to 120.
        val pad = Robolectric.buildActivity(CreateSignatureActivity::class.java).setup().get().binding.drawView
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40f, 20f))
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100f, 50f))
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100f, 50f))
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20f, 70f))
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 120f, 70f))
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 120f, 70f))
        val bitmap = pad.renderToBitmap()!!
        // name and underline span y 20..70, so with 16 px padding the export is 82 px high
        assertTrue("${bitmap.width} x ${bitmap.height}", bitmap.height >= 80)
    }
}
