package com.syneza.cam.scanner.free.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.model.ImageItem
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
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
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J19: a picked PDF with the view action is copied, checked and opened in the in-app viewer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class UriReaderActivityTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun pickedPdfOpensInTheViewer() {
        val app = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(app)
        val pdf = File(app.cacheDir, "picked.pdf")
        PDDocument().use { it.addPage(PDPage()); it.save(pdf) }
        // What AppUtils.startUriReader hands the reader.
        val intent = Intent(app, UriReaderActivity::class.java)
            .putExtra("key_move_action", "action_view_pdf")
            .putExtra("from", "TOOLS_INTENT")
            .putParcelableArrayListExtra("uri_pdf_send", arrayListOf(Uri.fromFile(pdf)))

        val reader = Robolectric.buildActivity(UriReaderActivity::class.java, intent).setup().get()
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }

        val next = shadowOf(reader).nextStartedActivity
        assertEquals(InternalViewerActivity::class.java.name, next.component?.className)
        @Suppress("DEPRECATION")
        val opened = next.getParcelableExtra<ImageItem>("doc pdf send")!!
        assertEquals("picked.pdf", File(opened.dataPath!!).name)
        assertTrue(reader.isFinishing)
    }
}
