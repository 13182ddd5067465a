/*
 * Checks the split's entry screens against two PDFs written to filesDir and stored through
 * ScannerUseCases. The split list shows them, and a tapped row starts SplitPagesActivity with its
 * path as inputFile. Search narrows the list by part of a name, while a locked file asks for its
 * password and a file too large for free space is refused. setUp writes the files and rows, allows
 * all-files access and registers free space. waitFor polls by idling the looper, and
 * nextSplitPages also moves the clock past the rows' tap guard.
 */
package com.syneza.cam.scanner.free.activity.split.activity

import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.docs.ui.SplitMainViewHolder
import app.document.usecase.ScannerUseCases
import app.model.ImageItem
import app.pdf.list2.PdfCardViewHolder
import app.pdf3.PdfPasswordEncryptor
import com.lowagie.text.pdf.PdfReader
import com.syneza.cam.scanner.free.R
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import com.syneza.cam.scanner.free.MyApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

// The split's first screens: the split list and its search list the device's PDFs; a tapped one opens in SplitPagesActivity.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SplitPdfMainActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The two test PDFs, in the order written: abc_report.pdf, then invoice.pdf.
     */
    private lateinit var files: List<File>

    @Before
    fun setUp() {
        // Each file is a one-page PDF.
        files = listOf("abc_report.pdf", "invoice.pdf").map { name ->
            File(context.filesDir, name).also { Document().apply { PdfWriter.getInstance(this, FileOutputStream(it)); open(); add(Paragraph("page")); close() } }
        }
        runBlocking(Dispatchers.IO) {
            // Stores both files as rows so the list screens find them; ids come from 7 + i, giving
            // "7" and "8".
            GlobalContext.get().get<ScannerUseCases>().insertPdfListInDb(files.mapIndexed { i, f ->
                ImageItem(0, "${7 + i}", f.path, f.name, "1 KB", null, "Docs", "${i + 1}", "b", null, 0, 0, 0)
            })
        }
        // Registers an external storage dir so external paths resolve.
        ShadowEnvironment.addExternalDir("sdcard")
        // Marks all-files access as allowed for the app.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_ALLOWED
        )
        // Reports 100,000 blocks, all free, for the external files dir, which leaves room for the
        // small test PDFs; aPdfOfHalfTheFreeSpaceOrMoreIsRefused overrides this.
        ShadowStatFs.registerStats(context.getExternalFilesDir(null)!!.path, 100_000, 100_000, 100_000)
    }

    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    private fun waitFor(done: () -> Boolean) {
        // After 15 s it gives up quietly, and the following assertion reports the miss.
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns the next started intent, or null if none was started before the deadline.
     */
    private fun nextSplitPages(activity: android.app.Activity): Intent? {
        var next: Intent? = null
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        // Lets the rows' tap guard open again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        return next
    }

    @Test
    fun aTappedPdfOpensInSplitPages() {
        // visible() attaches the window so rows can be laid out.
        val activity = Robolectric.buildActivity(SplitPdfMainActivity::class.java).setup().visible().get()
        waitFor { activity.splitMainAdapter.itemCount == 2 }
        val list = activity.mBinding.listView
        // Measuring and laying out the list at a phone-sized area makes it create view holders for
        // both rows.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        // The row is looked up by path, since the list order is not relied on.
        val row = activity.splitMainAdapter.currentList.indexOfFirst { it.dataPath == files[1].path }

        (list.findViewHolderForAdapterPosition(row) as SplitMainViewHolder).folderLayout.performClick()
        val next = nextSplitPages(activity)

        assertEquals(SplitPagesActivity::class.java.name, next?.component?.className)
        assertEquals(files[1].path, next?.getStringExtra("inputFile"))
    }

    /** The size rule: a PDF not under half the free space is refused with the size-limit toast and opens nothing. */
    @Test
    fun aPdfOfHalfTheFreeSpaceOrMoreIsRefused() {
        // Zero free and available blocks: half of nothing is nothing, so any PDF is refused.
        ShadowStatFs.registerStats(context.getExternalFilesDir(null)!!.path, 100_000, 0, 0)
        val activity = Robolectric.buildActivity(SplitPdfMainActivity::class.java).setup().visible().get()
        waitFor { activity.splitMainAdapter.itemCount == 2 }
        val list = activity.mBinding.listView
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)

        (list.findViewHolderForAdapterPosition(0) as SplitMainViewHolder).folderLayout.performClick()
        // Waits for the refusal toast.
        waitFor { ShadowToast.getLatestToast() != null }
        // Lets the rows' tap guard open again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))

        // The toast uses a custom view, so its text is read from toast_text.
        assertEquals(context.getString(R.string.maximum_pdf_size_limit_reached), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        // The refused tap starts nothing.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun searchFindsByPartOfTheNameAndOpensIt() {
        val main = Robolectric.buildActivity(SplitPdfMainActivity::class.java).setup().get()
        // The toolbar's search icon starts SplitSearchActivity.
        main.mBinding.statusBinding.searchToolbarIv.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SplitSearchActivity::class.java.name, intent.component?.className)

        val search = Robolectric.buildActivity(SplitSearchActivity::class.java, intent).setup().visible().get()
        waitFor { search.splitSearchAdapter.itemCount == 2 }
        (search.mBinding.extraBinding.quaternary as EditText).setText("abc")
        // Typing "abc" leaves only abc_report.pdf; invoice.pdf does not contain it.
        waitFor { search.splitSearchAdapter.itemCount == 1 }
        assertEquals(listOf(files[0].path), search.splitSearchAdapter.visibleItems.map { it.dataPath })

        val list = search.mBinding.listView
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        (list.findViewHolderForAdapterPosition(0) as PdfCardViewHolder).container.performClick()
        val next = nextSplitPages(search)
        assertEquals(SplitPagesActivity::class.java.name, next?.component?.className)
        assertEquals(files[0].path, next?.getStringExtra("inputFile"))
    }

    @Test
    fun aLockedPdfAsksItsPasswordAndRefusesAWrongOne() {
        val locked = File(context.filesDir, "locked.pdf")
        // Writes a password-protected copy of invoice.pdf as locked.pdf; the call returns true on
        // success.
        assertTrue(runBlocking { PdfPasswordEncryptor(locked, files[1], "s3cret").invoke(this) })
        runBlocking(Dispatchers.IO) {
            // The locked file becomes a third row.
            GlobalContext.get().get<ScannerUseCases>().insertPdfListInDb(listOf(ImageItem(0, "9", locked.path, locked.name, "1 KB", null, "Docs", "3", "b", null, 0, 0, 0)))
        }
        val activity = Robolectric.buildActivity(SplitPdfMainActivity::class.java).setup().visible().get()
        waitFor { activity.splitMainAdapter.itemCount == 3 }
        val list = activity.mBinding.listView
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        val row = activity.splitMainAdapter.currentList.indexOfFirst { it.dataPath == locked.path }
        (list.findViewHolderForAdapterPosition(row) as SplitMainViewHolder).folderLayout.performClick()
        // A tap on the locked row opens a dialog asking for the password.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.password_et) != null }
        val popup = ShadowDialog.getLatestDialog()

        popup.findViewById<EditText>(R.id.password_et).setText("wrong")
        popup.findViewById<TextView>(R.id.primary_text).performClick()
        // A wrong password shows the mismatch toast and keeps the dialog open.
        assertEquals(context.getString(R.string.password_mismatch), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        assertTrue(popup.isShowing)

        popup.findViewById<EditText>(R.id.password_et).setText("s3cret")
        // The right password goes on to the split pages screen.
        popup.findViewById<TextView>(R.id.primary_text).performClick()
        val next = nextSplitPages(activity)
        assertEquals(SplitPagesActivity::class.java.name, next?.component?.className)
        // The split pages get an open copy of the locked PDF.
        PdfReader(next!!.getStringExtra("inputFile")).use { assertEquals(false, it.isEncrypted) }
    }
}
