package com.syneza.cam.scanner.free.activity.internalviewer

import android.content.Intent
import android.os.Looper
import app.data.source.DocumentDataSource
import app.model.MyPage
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import timber.log.Timber
import java.io.File

/** J14: an app document from the lists ("doc obj send") opens its PDF page file in the viewer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class InternalViewerDocumentTest {
    /** The viewer opens only a file under half the free external storage: 2 GB free here. */
    @Before
    fun freeSpace() {
        val app = RuntimeEnvironment.getApplication()
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!, 1 shl 20, 1 shl 19, 1 shl 19)
        // The viewer's VIP banner reads its remote settings, which need a Firebase app.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
    }

    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    @Test
    fun documentOpensItsPdf() {
        val app = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(app)
        val pdf = File(app.filesDir, "Report.pdf")
        PDDocument().use { doc -> repeat(2) { doc.addPage(PDPage()) }; doc.save(pdf) }
        val doc = MyDocument("d1", "Report", "1", "1", "doc type pdf", "1", "")
        val source = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
        runBlocking(Dispatchers.IO) {
            source.insertDocument(doc)
            source.addPages(MyPage("p1", "d1", pdf.path, pdf.path, "pdf"))
        }
        val intent = Intent(app, InternalViewerActivity::class.java).putExtra("doc obj send", doc)
        val controller = Robolectric.buildActivity(InternalViewerActivity::class.java, intent).setup()
        val activity = controller.get()
        for (i in 0 until 100) {
            if (activity.binding.pageNumberText.text.isNotEmpty() || activity.isFinishing) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(pdf.path, activity.currentPath)
        assertEquals("1/2", activity.binding.pageNumberText.text.toString())
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun jpegDocumentShowsItsPagesInThePager() {
        val app = RuntimeEnvironment.getApplication()
        val pages = (1..3).map { i -> File(app.filesDir, "page$i.jpg").apply { writeBytes(ByteArray(8)) } }
        val doc = MyDocument("j1", "Photos", "1", "1", "doc type jpeg", "1", "")
        val source = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
        runBlocking(Dispatchers.IO) {
            source.insertDocument(doc)
            pages.forEachIndexed { i, f -> source.addPages(MyPage("q$i", "j1", f.path, f.path, "doc type jpeg")) }
        }
        val intent = Intent(app, InternalViewerActivity::class.java).putExtra("doc obj send", doc)
        val controller = Robolectric.buildActivity(InternalViewerActivity::class.java, intent).setup()
        val activity = controller.get()
        for (i in 0 until 100) {
            if (activity.imageCount > 0 || activity.isFinishing) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(3, activity.binding.viewPager.adapter?.itemCount)
        activity.binding.viewPager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2/3", activity.binding.pageNumberText.text.toString())
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
