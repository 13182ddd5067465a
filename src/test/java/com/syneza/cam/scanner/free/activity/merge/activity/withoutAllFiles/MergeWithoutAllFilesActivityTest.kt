/*
 * Robolectric tests for the merge screen, which takes its PDF list from the intent extra
 * key_pdf_model_list, and for the created-docs picker it opens. Each test starts Firebase, writes
 * small PDFs into app storage and builds the screen. It then acts through the screen's views,
 * dialogs, adapter and drag callback. Finally it checks the started intent, the merged file's page
 * text or the picker's result list. Where stored documents are needed, rows go into Room through
 * the Koin-provided use cases before the picker reads them. Koin and Timber are reset after every
 * test.
 */
package com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles

import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.model.ImageItem
import app.ui.drag.DragCallback
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import com.lowagie.text.pdf.parser.PdfTextExtractor
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.context.GlobalContext
import app.document.usecase.ScannerUseCases
import app.model.MyPage
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/** Two stored PDFs merged from the merge screen give one PDF with the pages of both, handed to the result screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class MergeWithoutAllFilesActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
        // Removes every Timber tree planted during the test's app start, so trees do not pile up
        // across tests.
        Timber.uprootAll()
    }

    /**
     * Same bounded poll as the shared helper: up to 30 seconds of main looper idling in 20 ms
     * steps, returning quietly on timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun initFirebase() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(
            context, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
    }

    /**
     * Stores a document d<i> and one page pointing at the item's path, then returns the item
     * unchanged; dataPath must be set.
     */
    private fun storedDocument(i: Int, pdf: ImageItem): ImageItem = pdf.also {
        val useCases = GlobalContext.get().get<ScannerUseCases>()
        runBlocking(Dispatchers.IO) {
            useCases.insertDocInDb.saveDocument(MyDocument("d$i", "doc$i", "$i", "$i", "doc type pdf", "1", ""))
            useCases.insertPagesInDb(MyPage("p$i", "d$i", pdf.dataPath!!, "", "doc type pdf"))
        }
    }

    /**
     * Writes a PDF with one paragraph per page into the folder, creating the folder first, and
     * returns an item for it with id 0.
     */
    private fun storedPdf(name: String, pages: Int, dir: File = context.filesDir): ImageItem {
        val file = File(dir.apply { mkdirs() }, name)
        Document().apply {
            PdfWriter.getInstance(this, FileOutputStream(file)); open()
            repeat(pages) { add(Paragraph("$name page ${it + 1}")); newPage() }
            close()
        }
        return ImageItem(0, name, file.path, name, "1 KB", null, "Docs", "1", "b", 0, 0)
    }

    @Test
    fun twoPdfsMergeIntoOneWithThePagesOfBoth() {
        initFirebase()
        // one.pdf has one page and two.pdf has two, so the merged order can be read from the page
        // texts.
        val files = arrayListOf(storedPdf("one.pdf", 1), storedPdf("two.pdf", 2))
        ShadowEnvironment.addExternalDir("sdcard")
        // Sets the all-files access app op to allowed for this app's uid and package.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_ALLOWED
        )
        // Gives filesDir 524,288 free blocks out of 1,048,576, so the merge finds space.
        ShadowStatFs.registerStats(context.filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        val intent = Intent(context, MergeWithoutAllFilesActivity::class.java).putParcelableArrayListExtra("key_pdf_model_list", files)
        val activity = Robolectric.buildActivity(MergeWithoutAllFilesActivity::class.java, intent).setup().get()
        // the tips' dim overlay over the whole screen waits hidden, so the list shows
        assertEquals(View.GONE, (activity.mBinding.auxiliaryView as View).visibility)
        // A drag (the screen's DragCallback) puts two.pdf first: the merged PDF takes the pages in the list's order.
        val recycler = activity.mBinding.bodyView as RecyclerView
        // Builds an exact MeasureSpec for a size in pixels.
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        recycler.measure(exactly(1080), exactly(1920))
        // Measuring and laying out binds the view holders; without this,
        // findViewHolderForAdapterPosition returns null for both rows.
        recycler.layout(0, 0, 1080, 1920)
        val drag = DragCallback(activity.adapter!!)
        // Picks the row at position 1, two.pdf, and drags it onto position 0, calling select, move
        // and clear in the order an ItemTouchHelper would.
        val moved = recycler.findViewHolderForAdapterPosition(1)!!
        drag.onSelectedChanged(moved, ItemTouchHelper.ACTION_STATE_DRAG)
        drag.onMove(recycler, moved, recycler.findViewHolderForAdapterPosition(0)!!)
        drag.clearView(recycler, moved)

        // Opens the name dialog; its password_et field takes the file name and subtitle_text
        // confirms it.
        activity.mBinding.messageText.performClick()
        val nameDialog = ShadowDialog.getLatestDialog()
        nameDialog.findViewById<EditText>(R.id.password_et).setText("merged")
        nameDialog.findViewById<TextView>(R.id.subtitle_text).performClick()
        waitFor { activity.isFinishing }

        // The result screen's class is compared by its full name.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(
            "com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity",
            next.component?.className
        )
        // The merged item arrives under the extra doc pdf send; its file takes the entered name
        // plus .pdf.
        val merged = next.getParcelableExtra<ImageItem>("doc pdf send")!!
        assertEquals("merged.pdf", File(merged.dataPath!!).name)
        // Reads every page's text in order; use closes the reader afterwards.
        val pages = PdfReader(merged.dataPath).use { reader ->
            (1..reader.numberOfPages).map { PdfTextExtractor(reader).getTextFromPage(it).trim() }
        }
        // After the drag, two.pdf's two pages come first, then one.pdf's single page.
        assertEquals(listOf("two.pdf page 1", "two.pdf page 2", "one.pdf page 1"), pages)
    }

    /** A source that is no PDF stops the merge: no merged file is kept or handed on, and the user is told. */
    @Test
    fun anUnreadableSourceLeavesNoMergedDocument() {
        initFirebase()
        // A text file with a PDF name, which the PDF reader cannot parse.
        val bad = File(context.filesDir, "bad.pdf").apply { writeText("not a pdf") }
        val files = arrayListOf(storedPdf("one.pdf", 1), ImageItem(0, "bad.pdf", bad.path, "bad.pdf", "1 KB", null, "Docs", "1", "b", 0, 0))
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_ALLOWED
        )
        ShadowStatFs.registerStats(context.filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        val intent = Intent(context, MergeWithoutAllFilesActivity::class.java).putParcelableArrayListExtra("key_pdf_model_list", files)
        val activity = Robolectric.buildActivity(MergeWithoutAllFilesActivity::class.java, intent).setup().get()

        activity.mBinding.messageText.performClick()
        val nameDialog = ShadowDialog.getLatestDialog()
        nameDialog.findViewById<EditText>(R.id.password_et).setText("merged")
        nameDialog.findViewById<TextView>(R.id.subtitle_text).performClick()
        // Waits for either outcome, a finish or a toast, so a failing merge does not hold the poll
        // for 30 seconds.
        waitFor { activity.isFinishing || org.robolectric.shadows.ShadowToast.shownToastCount() > 0 }
        // Runs any tasks posted in the next second, so a late finish or start would show up in the
        // checks below.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

        assertFalse(activity.isFinishing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        // No merged file is left at the place under the external files folder where the merge
        // writes it.
        assertFalse(File(activity.getExternalFilesDir(null), "PDF Scanner/.images/merged.pdf").exists())
        // Exactly one toast tells the user.
        assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount())
    }

    /** The screen's ad setup waits for the remote config; a failed fetch (offline here) counts as done, so the next setup goes on at once. */
    @Test
    fun aFailedRemoteConfigFetchLetsTheNextAdSetupGoOnAtOnce() {
        initFirebase()
        val intent = Intent(context, MergeWithoutAllFilesActivity::class.java)
            .putParcelableArrayListExtra("key_pdf_model_list", arrayListOf(storedPdf("one.pdf", 1)))
        Robolectric.buildActivity(MergeWithoutAllFilesActivity::class.java, intent).setup()
        // The remote config initializer is shared through Koin, so it is the same one the screen's
        // setup used.
        val remoteConfig = GlobalContext.get().get<app.pdf3.FirebaseInitializer>()
        val end = System.currentTimeMillis() + 30_000
        // Moves the looper clock on by 1 s per turn until the fetch ends by failing or timing out;
        // if the clock did not move, the timeout could not fire.
        while (!remoteConfig.initialized && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the fetch's 8 s timeout too
            Thread.sleep(20)
        }
        var setUp = false
        // The callback must run before initialize returns, which shows that no new fetch is
        // awaited.
        remoteConfig.initialize { setUp = true }
        assertTrue(setUp)
    }

    /** Back asks before leaving (BackPressHandler 4): the popup's confirm keeps the screen, its cancel leaves it. */
    @Test
    fun backAsksThenDiscardsTheMerge() {
        initFirebase()
        val intent = Intent(context, MergeWithoutAllFilesActivity::class.java)
            .putParcelableArrayListExtra("key_pdf_model_list", arrayListOf(storedPdf("one.pdf", 1)))
        val activity = Robolectric.buildActivity(MergeWithoutAllFilesActivity::class.java, intent).setup().get()

        // The first back press shows the leave popup.
        activity.onBackPressedDispatcher.onBackPressed()
        val keep = ShadowDialog.getLatestDialog()
        keep.findViewById<TextView>(R.id.confirmButton).performClick()
        // Confirm only closes the popup; the screen stays open.
        assertFalse(keep.isShowing || activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        val leave = ShadowDialog.getLatestDialog()
        // A second back press makes a new popup rather than showing the first one again.
        assertNotSame(keep, leave)
        leave.findViewById<TextView>(R.id.cancelButton).performClick()
        // Cancel ends the screen.
        assertTrue(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)) // the shared tap guard opens again
    }

    /** A row's cross takes its file off the merge; one file left cannot be merged. */
    @Test
    fun aRowsCrossTakesTheFileOff() {
        initFirebase()
        val intent = Intent(context, MergeWithoutAllFilesActivity::class.java)
            .putParcelableArrayListExtra("key_pdf_model_list", arrayListOf(storedPdf("one.pdf", 1), storedPdf("two.pdf", 1)))
        val activity = Robolectric.buildActivity(MergeWithoutAllFilesActivity::class.java, intent).setup().get()
        val list = activity.mBinding.bodyView as androidx.recyclerview.widget.RecyclerView
        // Waits until both rows are bound, so the holder at position 0 exists to tap.
        waitFor { list.findViewHolderForAdapterPosition(1) != null }

        (list.findViewHolderForAdapterPosition(0) as app.pdf.list.FolderViewHolder).crossIcon.performClick()
        // Only two.pdf remains in the selection after the first row is removed.
        assertEquals(listOf("two.pdf"), activity.selectedFiles.map { java.io.File(it.dataPath.toString()).name })
        assertEquals(1, activity.adapter!!.itemCount)
        // With one file left, the merge button is disabled.
        assertEquals(false, activity.mBinding.messageText.isEnabled)
    }

    /** A PDF of the app's own folder makes the add icon open the created-docs picker; two picked documents come back as PDFs. */
    @Test
    fun theAddIconPicksCreatedDocumentsAsPdfs() {
        initFirebase()
        // As on a device, the app's own files sit under ".../<package>/files".
        val own = File(context.cacheDir, "data/${context.packageName}/files")
        // Stores alpha as document 0 and beta as document 1, each a one-page PDF in that folder.
        val docs = listOf("alpha", "beta").mapIndexed { i, name -> storedDocument(i, storedPdf("$name.pdf", 1, own)) }
        val intent = Intent(context, MergeWithoutAllFilesActivity::class.java)
            .putParcelableArrayListExtra("key_pdf_model_list", arrayListOf(docs[0]))
        val merge = Robolectric.buildActivity(MergeWithoutAllFilesActivity::class.java, intent).setup().get()
        // The logo view acts as the add icon here; it starts the picker for a result.
        merge.mBinding.logoView.performClick()
        val pick = shadowOf(merge).nextStartedActivityForResult.intent
        assertEquals(CreatedPdfsActivity::class.java.name, pick.component?.className)

        // The picker is built from the exact intent the merge screen started, extras included.
        val created = Robolectric.buildActivity(CreatedPdfsActivity::class.java, pick).setup().get()
        val rows = created.mBinding.recyclerView
        // Both stored documents show up as rows.
        waitFor { rows.childCount == 2 }
        // Done stays disabled until something is picked.
        assertEquals(false, created.mBinding.doneButton.isEnabled)
        // Clicks the R.id.id_7f0a0089 view in each of the two rows to pick both.
        for (i in 0..1) rows.getChildAt(i).findViewById<android.view.View>(R.id.id_7f0a0089).performClick()
        created.mBinding.doneButton.performClick()
        waitFor { created.isFinishing }
        val result = shadowOf(created).resultIntent
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(created).resultCode)
        // Compared as a set, since the order of the returned list is not checked.
        assertEquals(setOf("alpha.pdf", "beta.pdf"),
            result.getParcelableArrayListExtra<ImageItem>("key_pdf_model_list")!!.map { File(it.dataPath!!).name }.toSet())
    }

    /** A password-protected document is asked its password and comes back with an open copy. */
    @Test
    fun aProtectedDocumentComesBackWithAnOpenCopy() {
        initFirebase()
        // A plain document 0, so the picker has an open file beside the protected one.
        storedDocument(0, storedPdf("plain.pdf", 1))
        val secret = File(context.filesDir, "secret.pdf")
        Document().apply {
            // Encrypts with user password pw and owner password owner, allows printing and uses
            // 128-bit standard encryption, so opening the file needs pw.
            PdfWriter.getInstance(this, FileOutputStream(secret))
                .setEncryption("pw".toByteArray(), "owner".toByteArray(), PdfWriter.ALLOW_PRINTING, PdfWriter.STANDARD_ENCRYPTION_128)
            open(); add(Paragraph("secret")); close()
        }
        // Stored as document 1, with the protected file as its page.
        storedDocument(1, ImageItem(0, "s", secret.path, "secret.pdf", "1 KB", null, "Docs", "1", "b", 0, 1))
        // The password check opens the file only when it is under half the free space.
        ShadowStatFs.registerStats(context.getExternalFilesDir(null) ?: File("/"), 1 shl 20, 1 shl 19, 1 shl 19)
        // Opens the picker directly, flagged as coming from the merge screen, with no preselected
        // list.
        val intent = Intent(context, CreatedPdfsActivity::class.java).putExtra("is_from_merge_activity", true)
        val created = Robolectric.buildActivity(CreatedPdfsActivity::class.java, intent).setup().get()
        val rows = created.mBinding.recyclerView
        waitFor { rows.childCount == 2 }
        for (i in 0..1) rows.getChildAt(i).findViewById<android.view.View>(R.id.id_7f0a0089).performClick()
        created.mBinding.doneButton.performClick()
        // Picking the protected file brings up a sheet with a password field; the poll waits until
        // that sheet is the latest dialog.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.password_et) != null }
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.password_et).setText("pw")
        // secondary_text submits the password.
        sheet.findViewById<TextView>(R.id.secondary_text).performClick()
        waitFor { created.isFinishing }

        val back = shadowOf(created).resultIntent.getParcelableArrayListExtra<ImageItem>("key_pdf_model_list")!!
        // Exactly one returned item is secret.pdf, and its protectedPath points at the open copy.
        val copy = back.single { File(it.dataPath!!).name == "secret.pdf" }.protectedPath!!
        // The copy opens without a password and keeps its single page.
        assertEquals(1, PdfReader(copy).numberOfPages)
    }
}
