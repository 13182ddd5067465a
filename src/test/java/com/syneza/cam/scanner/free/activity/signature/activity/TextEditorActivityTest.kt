/*
 * Text placement on the signature screen: footerCenter starts the text editor for a result, and
 * the typed text is returned by hand through receiveResult. The screen then switches to text mode,
 * in which a tap places one field carrying the text. Switching to date mode and touching that
 * field's overlay view must switch the mode back to text, as read from the view model's UI state.
 */
package com.syneza.cam.scanner.free.activity.signature.activity

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import app.ads2.ToolbarBinding2
import app.signature.action.ActionType
import app.datastore.mapping.PageCountingPdfRenderer
import com.syneza.cam.scanner.free.MyApplication
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Text: the signature screen's text tab opens the text editor; the typed text comes back and a tap places it; selecting a field
 * brings back its mode. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PageCountingPdfRenderer::class])
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class TextEditorActivityTest {
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Up to 1000 rounds of 50 ms virtual looper time and 20 ms of real sleep; a condition that is
     * never met ends the loop without failing.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun typedTextIsPlacedOnThePageAndSelectingItBringsBackTextMode() {
        PDFBoxResourceLoader.init(app)
        val pdf = File(app.cacheDir, "form.pdf").also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } }
        val screen = Robolectric.buildActivity(
            SignatureActivity::class.java,
            Intent(app, SignatureActivity::class.java).putExtra("extra_signature_file_path", pdf.path)
        ).setup().get()
        idleUntil { screen.signatureManager != null }

        screen.binding.footerCenter.performClick()
        // No wait is needed before this: the editor start is already recorded when the click
        // returns.
        val open = shadowOf(screen).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(TextEditorActivity::class.java, open.intent).setup().get()
        assertEquals("", editor.binding.editField.text.toString()) // a new field starts empty
        editor.binding.editField.setText("Jane Doe")
        (editor.binding.cachePool as ToolbarBinding2).doneButton.performClick()
        shadowOf(screen).receiveResult(open.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        idleUntil { screen.viewModel.uiState.value.activeMode == ActionType.TEXT }

        val view = screen.binding.pdfView
        // Placed at (width / 2, width / 3); on a view 300 px wide that is (150, 100).
        screen.onTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.width / 2f, view.width / 3f, 0))
        idleUntil { screen.signatureManager!!.getAllSignatures().isNotEmpty() }
        // single() requires the tap to have made exactly one field.
        val field = screen.signatureManager!!.getAllSignatures().single()
        assertEquals("Jane Doe", field.textContent)

        // In date mode a tap beside it deselects the field; a touch on it selects it, which brings back text mode
        screen.binding.footerRight.performClick()
        idleUntil { screen.viewModel.uiState.value.activeMode == ActionType.DATE }
        // (width - 2, height - 2) is the bottom-right corner, away from the field placed at (width
        // / 2, width / 3).
        screen.onTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.width - 2f, view.height - 2f, 0))
        // The touch goes straight to the field's own overlay view, so (1, 1) is in that view's
        // coordinates, just inside its top-left corner; getValue throws if the field has no
        // overlay.
        screen.signatureManager!!.overlayViews.getValue(field.id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idleUntil { screen.viewModel.uiState.value.activeMode == ActionType.TEXT }
        assertEquals(ActionType.TEXT, screen.viewModel.uiState.value.activeMode)
    }
}
