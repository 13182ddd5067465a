package com.syneza.cam.scanner.free.activity.outsidepdfview

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.syneza.cam.scanner.free.MyApplication
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File

/** J15: a PDF that another app opens with VIEW shows in the viewer with its pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class OutPdfViewerActivityTest {

    private var controller: ActivityController<OutPdfViewerActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
    }

    @Test
    fun viewIntentShowsThePdfPages() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(app)
        val file = File(app.filesDir, "shared.pdf")
        PDDocument().use { doc ->
            repeat(2) { doc.addPage(PDPage()) }
            doc.save(file)
        }
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf")
            .setClass(app, OutPdfViewerActivity::class.java)

        controller = Robolectric.buildActivity(OutPdfViewerActivity::class.java, intent).setup()
        val activity = controller!!.get()
        for (i in 0 until 100) {
            if (activity.pageCount > 0) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        println("DIAG blocked=" + activity.backHandler.isBlocked + " splash=" + activity.binding.layoutSplash.clSplashRoot.visibility + " uri=" + activity.fileUri + " path=" + activity.filePath + " pdfFile=" + activity.pdfFile + " state=" + activity.viewModel.pdfState.value)
        assertEquals(2, activity.pageCount)
        assertEquals(2, activity.binding.pdfViewViewer.pageCount)
        assertEquals(View.VISIBLE, activity.binding.pdfViewGroup.visibility)
        assertEquals(file.path, activity.pdfFile?.path ?: activity.filePath)
    }
}
