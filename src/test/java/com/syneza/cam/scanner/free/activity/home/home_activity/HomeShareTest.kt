/*
 * Each test seeds the Koin-provided ScannerDatabase, builds HomeActivity, taps a share control and
 * reads back what the started chooser carries. The flow runs store, then openHome, then a wait for
 * the list's rows, then a click, then sentIntent. sentIntent checks that the chooser wraps a PDF
 * send, and sharedUri checks that a single stream uses the app's provider authority. The content
 * is then read through the activity's contentResolver, so a matching read shows the provider
 * resolves the URI to the stored file.
 */
package com.syneza.cam.scanner.free.activity.home.home_activity

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.room.util.performBlocking
import app.cropping.DocumentAdapter
import android.view.View
import app.data.db.DocumentActionCallback
import app.document.usecase.ScannerUseCases
import app.model.MyPage
import com.syneza.cam.scanner.free.R
import app.document.menu.DocumentMoreDialog
import app.home2.HomeFragment
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import timber.log.Timber

// A document's share from Home's list (the row's share button) hands its PDF (an image document's pages made
// into one) to the share sheet as the app's FileProvider URI; the selection's share hands all the selected documents'
// PDFs. Pages are stored unselected, as the app's scan, import and convert store them.
// (one PDF document: its Downloads copy, listed among the PDFs)
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class HomeShareTest {
    @Before
    fun setUp() {
        // FileProvider keeps each authority's roots statically, and every test has its own data directory.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() {
        // stopKoin lets the next test's application start its own global Koin context, and
        // uprootAll drops the Timber trees this run planted.
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * Polls check for at most 15 000 ms, idling the main looper and then sleeping 20 ms on each
     * pass. The idle runs main-thread work that background work has posted, and the sleep lets IO
     * threads progress. On timeout it returns quietly, so the caller's next assertion is what
     * fails.
     */
    private fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    // Stores a document of [type] with one page file, taps the row's share button (or the more menu's Share) and
    // returns the share intent.
    private fun share(type: String, page: File, viaMenu: Boolean = false): Pair<HomeActivity, Intent> {
        store("d1", type, page)
        val home = openHome()
        val list = home.list()
        // Rows are bound only after the stored data reaches the list, so the clicks wait for
        // exactly one child.
        until { list.childCount == 1 }
        val adapter = list.adapter as DocumentAdapter
        if (viaMenu) {
            // The adapter's click callback with the "doc_more_clicked" tag at position 0 opens the
            // row's DocumentMoreDialog, as its more button would. Its footerRow is then clicked as
            // the menu's Share.
            adapter.onItemClick(adapter.getItem(0), "doc_more_clicked", 0)
            (ShadowDialog.getLatestDialog() as DocumentMoreDialog).mBinding.footerRow.performClick()
        } else list.getChildAt(0).findViewById<View>(R.id.flDocShare).performClick()
        // sentIntent itself waits for the chooser, so the returned pair can be inspected right
        // away.
        return home to home.sentIntent()
    }

    // Stores a document of [type] whose one page is [page], a MyPage as the app makes it (not selected).
    private fun store(id: String, type: String, page: File) {
        // Registers an external storage directory with Robolectric's ShadowEnvironment before the
        // app reads any storage location.
        ShadowEnvironment.addExternalDir("sdcard")
        // The database is taken from the global Koin context live for this test, the same one the
        // activity resolves, so the rows land where Home reads them.
        val db = GlobalContext.get().get<ScannerDatabase>()
        // Room rejects database access on the main thread unless configured otherwise, and
        // runBlocking on Dispatchers.IO keeps these inserts off the test thread.
        runBlocking(Dispatchers.IO) {
            // Both date strings are the same fixed value, so the listing order never depends on
            // the clock. The title is "Receipt" plus the id, for example "Receipt d1".
            val document = MyDocument(id, "Receipt $id", "1700000000000", "1700000000000", type, "1", "")
            performBlocking(db, false, true, DocumentActionCallback(db.folderDao(), document, 1))
            // The page goes through the app's own insertPage use case, so its row gets the values
            // that use case gives. The same file serves as both storage and thumbnail path.
            GlobalContext.get().get<ScannerUseCases>().insertPageInDb.insertPage(MyPage("p$id", id, page.path, page.path, type))
        }
    }

    private fun openHome(): HomeActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS) // no notification prompt at Home's start
        return Robolectric.buildActivity(HomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra(HomeActivity.EXTRA_SOURCE, "splash screen")).setup().get()
    }

    /**
     * single() throws unless exactly one HomeFragment is attached. Its itemList is the
     * RecyclerView whose children are the bound rows.
     */
    private fun HomeActivity.list() = supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().itemList

    // Waits for the share chooser and returns the PDF send intent it carries.
    private fun HomeActivity.sentIntent(): Intent {
        val home = this
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity below can still
        // take it.
        until { shadowOf(home).peekNextStartedActivity() != null }
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent in EXTRA_INTENT. The typed getParcelableExtra
        // overload exists from API 33 on.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // From these paths even a single document is sent as ACTION_SEND_MULTIPLE, whereas the
        // one-PDF selection test below expects a plain ACTION_SEND.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("application/pdf", send.type)
        return send
    }

    private fun Intent.sharedUri(): Uri {
        // single() fails the test unless exactly one stream is attached.
        val uri = getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.single()
        assertEquals("com.syneza.cam.scanner.free.provider", uri.authority)
        return uri
    }

    @Test
    fun aPdfDocumentSharesItsPdfThroughTheFileProvider() {
        // The file's whole text is a PDF header, so reading it back unchanged shows that the
        // stored file itself was shared.
        val pdf = File(RuntimeEnvironment.getApplication().filesDir, "receipt.pdf").apply { writeText("%PDF-1.4") }
        val (home, send) = share("doc type pdf", pdf)

        assertEquals("%PDF-1.4", home.contentResolver.openInputStream(send.sharedUri())!!.bufferedReader().readText())
    }

    @Test
    fun anImageDocumentSharesAPdfMadeOfItsPages() {
        val jpg = File(RuntimeEnvironment.getApplication().filesDir, "page.jpg")
        // ImageIO from the JVM test runtime writes a 20×30 RGB JPEG whose pixels are all left at
        // their zero default.
        ImageIO.write(BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg)
        val (home, send) = share("doc type jpeg", jpg)

        val bytes = home.contentResolver.openInputStream(send.sharedUri())!!.readBytes()
        assertEquals("%PDF", String(bytes, 0, 4))
        // ISO_8859_1 maps each byte to one char, so the regex sees the raw bytes. The \b keeps
        // "/Pages" from matching, so exactly one match means the one-page image document became a
        // one-page PDF.
        assertEquals(1, Regex("/Type\\s*/Page\\b").findAll(String(bytes, Charsets.ISO_8859_1)).count())
    }

    @Test
    fun theMoreMenusShareSendsThePdf() {
        val pdf = File(RuntimeEnvironment.getApplication().filesDir, "receipt.pdf").apply { writeText("%PDF-1.4") }
        // The same PDF as the row's share button sends, this time reached through the more menu.
        val (home, send) = share("doc type pdf", pdf, viaMenu = true)

        assertEquals("%PDF-1.4", home.contentResolver.openInputStream(send.sharedUri())!!.bufferedReader().readText())
    }

    @Test
    fun theSelectionsShareSendsBothPdfs() {
        val dir = RuntimeEnvironment.getApplication().filesDir
        // Two documents with distinct contents, so the set of received texts can tell them apart.
        store("d1", "doc type pdf", File(dir, "one.pdf").apply { writeText("%PDF-1.4 one") })
        store("d2", "doc type pdf", File(dir, "two.pdf").apply { writeText("%PDF-1.4 two") })
        val home = openHome()
        val list = home.list()
        until { list.childCount == 2 }
        // A long press starts selection mode with the first row, and the plain click on the second
        // row then adds it.
        list.getChildAt(0).findViewById<View>(R.id.clDocItem).performLongClick()
        list.getChildAt(1).findViewById<View>(R.id.clDocItem).performClick()
        until { home.homeViewModel.selectionFlow.value.selectedDocuments.size == 2 }
        val bar = home.findViewById<View>(R.id.selectionBar)
        until { bar.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, bar.visibility)
        home.findViewById<View>(R.id.tvSelectionShare).performClick()

        val uris = home.sentIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // distinct() collapses the authorities, so both URIs must come from the one provider.
        assertEquals(listOf("com.syneza.cam.scanner.free.provider"), uris.map { it.authority }.distinct())
        assertEquals(setOf("%PDF-1.4 one", "%PDF-1.4 two"),
            uris.map { home.contentResolver.openInputStream(it)!!.bufferedReader().readText() }.toSet())
        // After the send, selection mode ends with no ids left, and the selection bar goes back to
        // GONE.
        until { !home.homeViewModel.selectionFlow.value.isSelectionMode }
        assertEquals(emptySet<String>(), home.homeViewModel.selectionFlow.value.selectedDocumentIds)
        until { bar.visibility == View.GONE }
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun theSelectionsShareOfOnePdfDocumentSavesACopyListsItAndSendsIt() {
        com.syneza.cam.scanner.free.activity.merge.activity.initFirebase(RuntimeEnvironment.getApplication()) // the splash starts it
        store("d1", "doc type pdf", File(RuntimeEnvironment.getApplication().filesDir, "one.pdf").apply { writeText("%PDF-1.4 one") })
        // One shared volume, as on a phone: Downloads lies under the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        val home = openHome()
        val list = home.list()
        until { list.childCount == 1 }
        list.getChildAt(0).findViewById<View>(R.id.clDocItem).performLongClick()
        until { home.homeViewModel.selectionFlow.value.selectedDocuments.size == 1 }
        home.findViewById<View>(R.id.tvSelectionShare).performClick()

        // The copy in Downloads' PDF Scanner folder goes to the share sheet and into the app's PDF list.
        until { shadowOf(home).peekNextStartedActivity() != null }
        // The chooser's EXTRA_INTENT here holds a single-stream ACTION_SEND, unlike the
        // multi-stream sends above.
        val send = shadowOf(home).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The copy is named after the document title, so "Receipt d1" from store becomes ".../PDF
        // Scanner/Receipt d1.pdf". The path is also the failure message.
        assertTrue(uri.path, uri.path!!.endsWith("/PDF Scanner/Receipt d1.pdf"))
        assertEquals("%PDF-1.4 one", home.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
        val sql = GlobalContext.get().get<ScannerDatabase>().openHelper.readableDatabase
        // Looks the copy up in PdfModel by its _data path. The leading % lets any storage root
        // precede the folder and file name.
        val listed = { sql.query("SELECT fileName FROM PdfModel WHERE _data LIKE ?", arrayOf("%/PDF Scanner/Receipt d1.pdf"))
            .use { if (it.moveToFirst()) it.getString(0) else null } }
        // The listing row may appear after the chooser starts, so the query is polled until it
        // returns a name.
        until { listed() != null }
        assertEquals("Receipt d1.pdf", listed())
    }
}
