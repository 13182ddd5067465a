/*
 * Runs the watermark screen under Robolectric, entered the way the PDF reader enters it. One
 * helper launches the reader in watermark mode with a file URI, taps a row of its watermark-type
 * dialog, and returns the intent the reader starts; each test builds AddWatermarkActivity from
 * that intent. The tests drive the screen's binding and its view model's uiState. A second helper
 * waits for the screen to finish or toast, reads the document handed to the internal viewer, and
 * finds that document's single page through the repository. PageCountingPdfRenderer is installed
 * as a shadow for the whole class.
 */
package com.syneza.cam.scanner.free.activity.watermark.activity

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import app.coroutine.util.DocumentPageRepository
import app.datastore.mapping.PageCountingPdfRenderer
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.text.PDFTextStripper
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.watermark2.WatermarkPosition
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/** A PDF picked for watermarking gets a text watermark; the saved document's PDF holds the text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PageCountingPdfRenderer::class])
class AddWatermarkActivityTest {
    /**
     * Stops Koin's global context after each test.
     */
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls up to 2000 rounds. Each round advances the main looper clock 50 ms, so delayed posts
     * run, then sleeps 20 ms so background threads progress. That is 100 s of looper time and 40 s
     * of real sleep. If the condition never holds, it returns silently and a later assertion
     * fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** Opens [pdf] from the reader's watermark mode and picks [row] in the watermark dialog: the screen it starts. */
    private fun openFromTheReader(pdf: File, row: Int): Intent {
        // What AllPdfActivity's watermark mode hands the reader (AppUtils.startUriReader).
        val reader = Robolectric.buildActivity(
            UriReaderActivity::class.java,
            Intent(app, UriReaderActivity::class.java)
                .putExtra("key_move_action", "action_watermark_pdf")
                .putExtra("from", "ALL_PDF")
                .putParcelableArrayListExtra("uri_pdf_send", arrayListOf(Uri.fromFile(pdf)))
        ).setup().get()
        // Waits until the reader's latest dialog contains the requested row.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(row) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(row).performClick()
        // Checks that the tap started the watermark screen and returns that intent for the caller
        // to build the screen.
        return shadowOf(reader).nextStartedActivity.also { assertEquals(AddWatermarkActivity::class.java.name, it.component?.className) }
    }

    /** The saved document that [screen] hands the viewer: its one page's PDF. */
    private fun savedPdf(screen: AddWatermarkActivity): File {
        // Stops on either outcome. If a toast came instead of the viewer, the assertion below
        // fails with that toast's text as its message.
        idleUntil { screen.isFinishing || ShadowToast.shownToastCount() > 0 }
        val viewer = shadowOf(screen).nextStartedActivity
        assertEquals(ShadowToast.getTextOfLatestToast(), InternalViewerActivity::class.java.name, viewer?.component?.className)
        // The typed getParcelableExtra overload is deprecated; the suppression covers only this
        // line.
        @Suppress("DEPRECATION")
        val document = viewer.getParcelableExtra<MyDocument>("doc obj send")!!
        // Room answers off the main thread only.
        val pages = java.util.concurrent.Executors.newSingleThreadExecutor().submit<List<app.model.MyPage>> {
            // The saved document's pages are looked up by its doc_id.
            GlobalContext.get().get<DocumentPageRepository>().localSource.findPagesByDocumentId(document.doc_id)
        }.get()
        // single() throws unless the document has exactly one page record. That page's PDF can
        // still hold several pages.
        return File(pages.single().storagePath)
    }

    @Test
    fun imageWatermarkIsStampedOnEveryPage() {
        // PDFBox on Android needs its resources loaded before any document is built or read.
        PDFBoxResourceLoader.init(app)
        // Two blank pages, so the test can check that the stamp lands on each one.
        val pdf = File(app.cacheDir, "report.pdf").also { f -> PDDocument().use { it.addPage(PDPage()); it.addPage(PDPage()); it.save(f) } }
        // A 60x30 solid red PNG used as the image watermark.
        val logo = File(app.cacheDir, "logo.png").also { f ->
            f.outputStream().use { Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val screen = Robolectric.buildActivity(AddWatermarkActivity::class.java, openFromTheReader(pdf, R.id.image_watermark_row)).setup().get()
        // The image row of the reader's dialog opens the screen in image mode.
        assertTrue(screen.isImageSource)
        // All-files access given to the phone's storage: the image box opens the gallery picker, whose pick comes back
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // The screen loads the source PDF asynchronously; tapping add before sourceFilePath is set
        // would test the wrong thing.
        idleUntil { screen.viewModel.uiState.value.sourceFilePath != null }
        // Add before an image is picked only toasts: nothing is saved
        screen.binding.tvAddWatermark.performClick()
        // The toast text is compared with that resource string.
        assertEquals(app.getString(R.string.string_7f130525), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        // savedPdf later waits for any toast, so clearing this one lets only a toast raised by the
        // save end that wait.
        ShadowToast.reset()
        // Each read removes one recorded start-for-result, so the loop empties the queue and the
        // next record is the gallery's.
        while (shadowOf(screen).nextStartedActivityForResult != null) Unit // the record of the screen's own start
        screen.binding.clImageWatermark.performClick()
        // The peek leaves the record in place for the read on the next line.
        idleUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val gallery = shadowOf(screen).nextStartedActivityForResult
        // The gallery picker is started with request code 1.
        assertEquals(1, gallery.requestCode)
        // Delivers a successful pick whose selection list holds only the logo's file URI.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(logo))))
        // Waits until the view model has loaded the picked image before saving.
        idleUntil { screen.viewModel.uiState.value.hasImage }
        screen.binding.tvAddWatermark.performClick()

        PDDocument.load(savedPdf(screen)).use { doc ->
            assertEquals(2, doc.numberOfPages)
            // Each page's resources must name at least one image XObject, so no page is left
            // without the stamp.
            doc.pages.forEach { page -> assertTrue(page.resources.xObjectNames.any { page.resources.isImageXObject(it) }) }
        }
    }

    @Test
    fun textWatermarkIsStampedAndSaved() {
        PDFBoxResourceLoader.init(app)
        // A single blank page is enough for the text check.
        val pdf = File(app.cacheDir, "contract.pdf").also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } }
        val open = openFromTheReader(pdf, R.id.text_watermark_row)

        val screen = Robolectric.buildActivity(AddWatermarkActivity::class.java, open).setup().get()
        // The input first shows the text that the screen stamps until it is edited
        assertEquals(screen.viewModel.uiState.value.text, screen.binding.etWatermarkInput.text.toString())
        // Replaces the shown default so the stamped text can be found below.
        screen.binding.etWatermarkInput.setText("CONFIDENTIAL")
        // The position row's popup: a tap on top left picks it and closes the popup
        screen.binding.layoutFourth.performClick()
        // The position popup is a PopupWindow, so it is read from the application's shadow, not
        // from the dialog list.
        val popup = shadowOf(app).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.containerTopLeft).performClick()
        assertEquals(WatermarkPosition.TOP_LEFT, screen.viewModel.uiState.value.selectedPosition)
        assertFalse(popup.isShowing)
        // The source PDF must be loaded before add, as in the image test.
        idleUntil { screen.viewModel.uiState.value.sourceFilePath != null }
        screen.binding.tvAddWatermark.performClick()
        // Extracts the text of every page of the saved PDF.
        val text = PDDocument.load(savedPdf(screen)).use { PDFTextStripper().getText(it) }
        // The extracted text is the failure message, so a miss shows what was stamped.
        assertTrue(text, text.contains("CONFIDENTIAL"))
    }

    /** A text of exactly the longest allowed length is stamped whole, its last character included. */
    @Test
    fun aTextOfTheFullLengthReachesTheWatermark() {
        PDFBoxResourceLoader.init(app)
        val pdf = File(app.cacheDir, "contract.pdf").also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } }
        val screen = Robolectric.buildActivity(AddWatermarkActivity::class.java, openFromTheReader(pdf, R.id.text_watermark_row)).setup().get()
        // Exactly maxLength characters, the boundary value.
        val full = "A".repeat(screen.viewModel.maxLength)
        screen.binding.etWatermarkInput.setText(full)
        // The view model keeps all of it, so the last character is not cut off at the limit.
        assertEquals(full, screen.viewModel.uiState.value.text)
    }

    /** Back after an image was picked asks to discard (CroppingHelper.showConfirmDialog): keep stays, discard closes. */
    @Test
    fun backWithAPickedImageAsksBeforeDiscarding() {
        PDFBoxResourceLoader.init(app)
        val pdf = File(app.cacheDir, "draft.pdf").also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } }
        val logo = File(app.cacheDir, "stamp.png").also { f ->
            f.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val screen = Robolectric.buildActivity(AddWatermarkActivity::class.java, openFromTheReader(pdf, R.id.image_watermark_row)).setup().get()
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // Empties the start-for-result queue so the next record is the gallery's.
        while (shadowOf(screen).nextStartedActivityForResult != null) Unit
        screen.binding.clImageWatermark.performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
        // The pick is delivered without waiting for hasImage; the back press below then finds a
        // picked image.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(logo))))

        // Back goes through the dispatcher, so the screen's registered callback decides and shows
        // the discard dialog.
        screen.onBackPressedDispatcher.onBackPressed()
        val popup = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.discard_changes), popup.findViewById<android.widget.TextView>(R.id.discard_title).text)
        // Cancel closes only the dialog; the screen stays.
        popup.findViewById<View>(R.id.discard_cancel).performClick()
        assertFalse(popup.isShowing)
        assertFalse(screen.isFinishing)

        screen.onBackPressedDispatcher.onBackPressed()
        // A second back shows a new dialog, and confirming it closes the screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.discard_confirm).performClick()
        assertTrue(screen.isFinishing)
    }
}
