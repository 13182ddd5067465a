/*
 * Runs one page from share to stored file under Robolectric. It writes a synthetic PNG, hands it
 * to the editor as a SEND intent and waits for the page to appear. It then sets the page's crop
 * corners and a grey filter, and saves it through DocumentPagesCreator. Finally it checks the
 * stored document row and the decoded page file. TestUseCases supplies the context, the database
 * and the document repository, and bundle assembles the use-case groups by reflection around a
 * given repository.
 */
package app.editor

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.os.Looper
import app.camerasession.CameraSessionRepository
import app.coroutine.util.DocumentPageRepository
import app.crop.CroppingManager
import app.document.usecase.ScannerUseCases
import app.documents3.TestUseCases
import app.editor.action.DetermineInitialNavigation
import app.editor.action.HandleIncomingIntent
import app.editor.action.SkipFilter
import app.editor2.CropViewModel
import app.editor2.EditorViewModel3
import app.export.DocumentPagesCreator
import app.export.ImageExporter
import app.export.SaveDocumentParams
import app.export.SaveDocumentSuccess
import app.filter.EditorViewModel
import app.imageusecase.ImageProcessingUseCases
import app.pdf3.SaveQuality
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An image shared to the editor becomes a page, is cut to its crop corners, filtered and saved as a document. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditorSaveTest {
    /**
     * Gives the context, db and documents used below; the database is closed after each test.
     */
    private val u = TestUseCases()

    @After
    fun close() = u.db.close()

    /** Each use case of a bundle holds its repository, as the app's definitions build them. */
    private inline fun <reified T> bundle(repository: Any): T {
        // reified T lets the bundle's class be read at run time. single() throws unless the bundle
        // and each of its use cases have exactly one constructor.
        val c = T::class.java.constructors.single()
        return c.newInstance(*c.parameterTypes.map { t ->
            t.constructors.single().let { if (it.parameterCount == 0) it.newInstance() else it.newInstance(repository) }
        }.toTypedArray()) as T
    }

    @Test
    fun sharedImageIsCroppedFilteredAndSaved() = runBlocking {
        val app = u.context
        // A 200x100 photo: a light page at x 50..150, y 20..80 on a dark table.
        val pixels = IntArray(200 * 100) { i ->
            if (i % 200 in 50 until 150 && i / 200 in 20 until 80) Color.rgb(250, 220, 120) else Color.rgb(20, 20, 60)
        }
        val photo = File(app.cacheDir, "photo.png")
        // The PNG is lossless, so the file holds exactly these pixels for the crop to cut.
        FileOutputStream(photo).use { Bitmap.createBitmap(pixels, 200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        val pages = CroppingManager(app)
        val crop = CropViewModel(pages, bundle<ImageProcessingUseCases>(pages))
        val editor = EditorViewModel3(crop, EditorViewModel(crop), CameraSessionRepository())
        // The single stream extra is a file URI to the PNG just written.
        editor.handleIntent(HandleIncomingIntent(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))))
        editor.handleIntent(DetermineInitialNavigation(false))
        // Idling the main looper runs the work posted by the two actions before the first event is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // A shared image opens the crop screen first.
        assertEquals(SkipFilter, withTimeout(5_000) { editor.eventFlow.first() })
        // Waits up to 5 s for a store that holds exactly one page with its tempUri filled in.
        // singleOrNull gives null for an empty or multi-page list, so those emissions are skipped.
        val page = withTimeout(5_000) { pages.croppingModels.first { it.singleOrNull()?.tempUri != null }.single() }

        // The crop handles set the page's corners (0 top left, 1 top right, 2 bottom left, 3 bottom right).
        page.map = mapOf(0 to PointF(50f, 20f), 1 to PointF(150f, 20f), 2 to PointF(50f, 80f), 3 to PointF(150f, 80f))
        // The size matches the 200x100 photo the corner points are measured in.
        page.bitmapWidth = 200
        page.bitmapHeight = 100
        // Full intensity of the grey filter is what lets the pixel check below expect equal
        // channels.
        page.filterName = "Gray"
        page.currentFilterIntensity = 1f

        // Page files go under filesDir/images, which is why the stored path is checked as
        // images/Scan.jpg.
        val images = File(app.filesDir, "images")
        // The scanner use cases are built over the fixture's document repository, so the saved
        // rows land in the test database.
        val creator = DocumentPagesCreator(ImageExporter(), bundle<ScannerUseCases>(DocumentPageRepository(u.documents)))
        // The save runs on the IO dispatcher. The cast makes any result other than
        // SaveDocumentSuccess fail the test with a ClassCastException.
        val result = withContext(Dispatchers.IO) {
            creator.createDocument(
                SaveDocumentParams(app, listOf(page), false, "doc type jpeg", 1000L, "Scan", SaveQuality.MEDIUM, "", null, null,
                    images, File(app.filesDir, "temp"), false) { _, _ -> }
            )
        } as SaveDocumentSuccess

        // Both lookups use "1000", the number passed as 1000L in the params. single() asserts the
        // document holds exactly one page row.
        val (document, stored) = withContext(Dispatchers.IO) {
            u.documents.getDocumentById("1000") to u.documents.getDocumentsByFolderId("1000")!!.single()
        }
        assertEquals("Scan", document.doc_title)
        // no_files is stored as text, so the count is compared as "1".
        assertEquals("1", document.no_files)
        assertEquals(File(images, "Scan.jpg").path, stored.storagePath)
        // The page file holds the cut-out page only, in grey.
        val saved = BitmapFactory.decodeFile(stored.storagePath)
        // 100 by 60 is the corner rectangle: 150 - 50 across and 80 - 20 down.
        assertEquals(100, saved.width)
        assertEquals(60, saved.height)
        // (50,30) is the centre of the cut page, inside the light area. Grey means red, green and
        // blue are equal, and the hex pixel is the failure message.
        val middle = saved.getPixel(50, 30)
        assertTrue(Integer.toHexString(middle), Color.red(middle) == Color.green(middle) && Color.green(middle) == Color.blue(middle))
        assertEquals(result.document.doc_id, document.doc_id)
        // Drains whatever the save posted to the main thread before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
