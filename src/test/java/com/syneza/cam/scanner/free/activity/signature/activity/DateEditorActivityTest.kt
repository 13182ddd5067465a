/*
 * Drives the signature screen on a blank one-page PDF. Date mode is switched on, one tap places a
 * date field, and that field's edit callback starts the date editor for a result. The format is
 * chosen in the editor's picker dialog. Each activity is built on its own here, so the editor's
 * result code and intent are passed back to the signature screen by hand. The test then waits
 * until the same field object holds a format, and reads it again through the manager.
 */
package com.syneza.cam.scanner.free.activity.signature.activity

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import app.dialogs.StyleDefaults
import org.robolectric.shadows.ShadowDialog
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

/** Date: a date placed on the page opens the date editor from its box; the format picked there comes back to the field. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PageCountingPdfRenderer::class])
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class DateEditorActivityTest {
    /**
     * Stopping Koin after each test clears its global context, so the next test's application can
     * start it afresh.
     */
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each round idles the main looper by 50 ms of virtual time, then sleeps 20 ms of real time so
     * background work can progress. After 1000 rounds it returns without failing, and the next
     * assertion reports the miss.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun pickedFormatComesBackToThePlacedDate() {
        PDFBoxResourceLoader.init(app)
        val pdf = File(app.cacheDir, "dated.pdf").also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } }
        val screen = Robolectric.buildActivity(
            SignatureActivity::class.java,
            Intent(app, SignatureActivity::class.java).putExtra("extra_signature_file_path", pdf.path)
        ).setup().get()
        idleUntil { screen.signatureManager != null }
        val manager = screen.signatureManager!!

        screen.binding.footerRight.performClick()
        idleUntil { screen.viewModel.uiState.value.activeMode == ActionType.DATE }
        val view = screen.binding.pdfView
        // The y coordinate is also derived from the width: a view 300 px wide is tapped at (150,
        // 100).
        screen.onTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.width / 2f, view.width / 3f, 0))
        // single() throws unless the tap placed exactly one field.
        val field = manager.getAllSignatures().single()
        // The box's edit button.
        manager.onEditButtonBoxClicked!!.invoke(field)
        val open = shadowOf(screen).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(DateEditorActivity::class.java, open.intent).setup().get()
        editor.binding.progressLayout.performClick()
        val picker = ShadowDialog.getLatestDialog()
        // The row index is the format's position in StyleDefaults.dateFormats, so the picker's
        // rows must follow that list's order.
        picker.findViewById<LinearLayout>(2131362601).getChildAt(StyleDefaults.dateFormats.indexOf("yyyy-MM-dd")).performClick()
        picker.findViewById<View>(2131362041).performClick()
        editor.binding.toolbarLayout.doneTv.performClick()
        shadowOf(screen).receiveResult(open.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        idleUntil { field.dateFormat != null }

        assertEquals("yyyy-MM-dd", manager.getAllSignatures().single().dateFormat)
    }
}
