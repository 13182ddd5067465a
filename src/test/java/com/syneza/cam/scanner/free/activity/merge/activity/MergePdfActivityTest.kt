/*
 * Drives the merge screen, and the result screen it starts, through Robolectric on PDFs stored as
 * picks by storePicked. The main test runs the whole path: the list loads the picks, a drag
 * reorders them, the name dialog starts the merge, and the merged file is read page by page. The
 * result screen is then built from the merge screen's started intent and used for its paywall,
 * rename, sign and open actions. Other tests cover an unreadable pick, unpicking a row and the
 * back popup, checking stored state through the Koin-provided database.
 */
package com.syneza.cam.scanner.free.activity.merge.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.room.util.performBlocking
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.data.db.DocumentQuery
import app.data.db.FolderActionCallback
import app.data.db.PdfDao
import app.pdf.list.FolderViewHolder
import app.model.ImageItem
import app.pdf3.createPaywallIntent
import app.ui.drag.DragCallback
import com.hm.admanagerx.RevenueCatControlModel
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import com.lowagie.text.pdf.parser.PdfTextExtractor
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The two PDFs picked on the all-PDF picker are merged into one named PDF, handed to the result screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class MergePdfActivityTest {
    /**
     * Robolectric's application, a MyApplication as the Config sets.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Clears the global Koin context that GlobalContext.get() reads here, so no test's graph is
     * left for the next.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun twoPickedPdfsMergeIntoOneHandedToTheResultScreen() {
        initFirebase(context)
        storePicked(context, 1, "one.pdf", 1)
        storePicked(context, 2, "two.pdf", 2)
        // Adds an external dir to Robolectric's environment before the screen is built; the merged
        // file is later looked for under external storage.
        ShadowEnvironment.addExternalDir("sdcard")
        // StatFs for filesDir reports 1 shl 20 = 1,048,576 blocks, with 1 shl 19 = 524,288 of them
        // free and available.
        ShadowStatFs.registerStats(context.filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        val intent = Intent(context, MergePdfActivity::class.java).putExtra("merge_intent_source", "home")
        val activity = Robolectric.buildActivity(MergePdfActivity::class.java, intent).setup().get()
        // The adapter is filled from the stored picks off the main thread. Once it has two rows,
        // the merge button messageText is enabled.
        waitFor { activity.finalMergePdfAdapter.itemCount == 2 }
        assertEquals(true, activity.mBinding.messageText.isEnabled)
        // A drag (the screen's DragCallback) puts two.pdf first: the merged PDF takes the pages in the list's order.
        val recycler = activity.mBinding.bodyView as RecyclerView
        // Measures and lays out the list at 1080 by 1920 so both rows have view holders to drag.
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        recycler.measure(exactly(1080), exactly(1920))
        recycler.layout(0, 0, 1080, 1920)
        // The callback is called directly, with no ItemTouchHelper, in the order a real drag
        // takes: select row 1, move it onto row 0, then clear.
        val drag = DragCallback(activity.finalMergePdfAdapter)
        val moved = recycler.findViewHolderForAdapterPosition(1)!!
        drag.onSelectedChanged(moved, ItemTouchHelper.ACTION_STATE_DRAG)
        drag.onMove(recycler, moved, recycler.findViewHolderForAdapterPosition(0)!!)
        drag.clearView(recycler, moved)

        // messageText opens the name dialog. Its password_et holds the name, and subtitle_text
        // confirms it.
        activity.mBinding.messageText.performClick()
        val nameDialog = ShadowDialog.getLatestDialog()
        nameDialog.findViewById<EditText>(R.id.password_et).setText("merged")
        nameDialog.findViewById<TextView>(R.id.subtitle_text).performClick()
        waitFor { activity.isFinishing }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity", next.component?.className)
        // The name "merged" gives merged.pdf in the Pdf Scanner/Merge folder of external storage.
        val merged = File(Environment.getExternalStorageDirectory(), "Pdf Scanner/Merge/merged.pdf")
        val pages = PdfReader(merged.path).use { reader ->
            (1..reader.numberOfPages).map { PdfTextExtractor(reader).getTextFromPage(it).trim() }
        }
        // The expected text shows that two.pdf carries two pages and one.pdf one, with the dragged
        // two.pdf's pages first.
        assertEquals(listOf("two.pdf page 1", "two.pdf page 2", "one.pdf page 1"), pages)
        // The merge screen keeps the merged file as selectedItem.
        assertEquals(merged.path, activity.selectedItem?.dataPath)

        // The result screen shows the merged PDF; its rename renames the file and the stored row.
        val result = Robolectric.buildActivity(PdfResultActivity::class.java, next).setup().get()
        // twFileName shows the name without ".pdf" once the screen has loaded its row.
        val title = result.mBinding.overlayBinding.twFileName
        waitFor { title.text.toString() == "merged" }
        assertEquals("merged", title.text.toString())
        // The pro icon of a non-premium user opens the paywall for a result (the merge screen's start of this one is passed).
        val paywall = createPaywallIntent(result, RevenueCatControlModel()).component
        result.mBinding.buttonLeft.ivPremium.performClick()
        // Each poll drains nextStartedActivityForResult until it returns null, so an intent seen
        // once is gone. The flag keeps a match found in an earlier poll.
        var paywallOpened = false
        waitFor {
            paywallOpened = paywallOpened || generateSequence { shadowOf(result).nextStartedActivityForResult }.any { it.intent.component == paywall }
            paywallOpened
        }
        assertEquals(true, paywallOpened)
        // Tapping the title opens the rename dialog, where confirmButton applies the name typed
        // into nameField.
        title.performClick()
        val renameDialog = ShadowDialog.getLatestDialog()
        renameDialog.findViewById<EditText>(R.id.nameField).setText("renamed")
        renameDialog.findViewById<TextView>(R.id.confirmButton).performClick()
        waitFor { title.text.toString() == "renamed" }
        val renamed = File(merged.parentFile, "renamed.pdf")
        assertEquals(true, renamed.exists())
        val pdfDao = GlobalContext.get().get<PdfDao>()
        // Reads the stored row's path afresh on each call, looked up by the result screen's itemId
        // as a string.
        val stored = { runBlocking(Dispatchers.IO) { pdfDao.getPdfById("${result.pdfModel?.itemId}")?.dataPath } }
        // The file is renamed before the row update lands, so the row is polled for.
        waitFor { stored() == renamed.path }
        assertEquals(renamed.path, stored())
        // The title changes at once; the path the tools use comes with the screen's observer of the renamed row.
        waitFor { result.pendingName == renamed.path }

        // Sign opens the sign screen on the PDF; what it hands back replaces the PDF: a failed sign keeps it,
        // a signed copy as a new document becomes the PDF that the screen names and opens.
        result.mBinding.headerBinding.flSign.performClick()
        val sign = shadowOf(result).nextStartedActivity
        // The sign screen gets the renamed file's path, which is the path the tools now use.
        assertEquals(renamed.path, sign.getStringExtra("extra_signature_file_path"))
        // The document with id d9 that both sign results hand back.
        val signedDoc = MyDocument("d9", "signed", "9", "9", "pdf", "1", "")
        // This first result comes before any page of d9 is stored and without the from extra. It
        // ends in the failure toast, and the PDF stays the renamed one.
        shadowOf(result).receiveResult(sign, android.app.Activity.RESULT_OK, Intent().putExtra("doc obj send", signedDoc))
        waitFor { org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text == context.getString(R.string.opertaion_failed) }
        assertEquals(renamed.path, result.pdfModel?.dataPath)
        // The signed copy is the renamed file copied to signed.pdf, then stored as d9's page so
        // the next result has a file to take.
        val signed = File(merged.parentFile, "signed.pdf").apply { renamed.copyTo(this) }
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<app.coroutine.util.DocumentPageRepository>().insertPages(app.model.MyPage("d9", "d9", signed.path, "", "doc type pdf")) }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)) // the tap guard opens again
        result.mBinding.headerBinding.flSign.performClick()
        // This result also carries from=signature. The screen then takes d9's page as its PDF,
        // shows its name, and pdfModel gets uid d9 and itemId 0.
        shadowOf(result).receiveResult(shadowOf(result).nextStartedActivity, android.app.Activity.RESULT_OK,
            Intent().putExtra("doc obj send", signedDoc).putExtra("from", "signature"))
        waitFor { title.text.toString() == "signed" }
        assertEquals(listOf("d9", 0), result.pdfModel?.let { listOf(it.uid, it.itemId) })
        // tvOpen starts the viewer with the current PDF as an ImageItem extra, whose path is now
        // the signed copy.
        result.mBinding.headerBinding.root.findViewById<TextView>(R.id.tvOpen).performClick()
        val opened = shadowOf(result).nextStartedActivity.getParcelableExtra<ImageItem>("doc pdf send")
        assertEquals(signed.path, opened?.dataPath)
    }

    /** A picked file that is no PDF stops the merge: no merged file is kept or handed on, and the user is told. */
    @Test
    fun anUnreadablePickLeavesNoMergedDocument() {
        initFirebase(context)
        storePicked(context, 1, "one.pdf", 1)
        storePicked(context, 2, "bad.pdf", 1)
        // Overwrites the stored bad.pdf with plain text, so its row leads to a file that is no
        // PDF.
        File(context.filesDir, "bad.pdf").writeText("not a pdf")
        ShadowEnvironment.addExternalDir("sdcard")
        ShadowStatFs.registerStats(context.filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        val intent = Intent(context, MergePdfActivity::class.java).putExtra("merge_intent_source", "home")
        val activity = Robolectric.buildActivity(MergePdfActivity::class.java, intent).setup().get()
        waitFor { activity.finalMergePdfAdapter.itemCount == 2 }

        activity.mBinding.messageText.performClick()
        val nameDialog = ShadowDialog.getLatestDialog()
        nameDialog.findViewById<EditText>(R.id.password_et).setText("merged")
        nameDialog.findViewById<TextView>(R.id.subtitle_text).performClick()
        // Stops polling at either outcome, a finish or a toast. The extra second of idling lets
        // any late start or file write show before the checks.
        waitFor { activity.isFinishing || org.robolectric.shadows.ShadowToast.shownToastCount() > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

        assertEquals(false, activity.isFinishing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals(false, File(Environment.getExternalStorageDirectory(), "Pdf Scanner/Merge/merged.pdf").exists())
        assertEquals(context.getString(R.string.failed_to_load_file_error),
            org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString())
    }

    @Test
    fun aRowsCrossUnpicksItAndOneFileCannotBeMerged() {
        initFirebase(context)
        storePicked(context, 1, "one.pdf", 1)
        storePicked(context, 2, "two.pdf", 1)
        // Built with no merge_intent_source extra.
        val activity = Robolectric.buildActivity(MergePdfActivity::class.java).setup().get()
        val adapter = activity.finalMergePdfAdapter
        waitFor { adapter.itemCount == 2 }

        // The first row's crossIcon unpicks it, and the adapter drops to one row.
        val row = (activity.mBinding.bodyView as RecyclerView).findViewHolderForAdapterPosition(0) as FolderViewHolder
        row.crossIcon.performClick()
        waitFor { adapter.itemCount == 1 }

        assertEquals(1, adapter.itemCount)
        // With one row left, the merge button is disabled.
        assertEquals(false, activity.mBinding.messageText.isEnabled)
        val db = GlobalContext.get().get<ScannerDatabase>()
        // This stored query returns a number, which reads 1 after the unpick.
        assertEquals(1, runBlocking(Dispatchers.IO) { performBlocking(db, true, false, DocumentQuery(12)) })
    }
    /** Back asks with the discard popup: keep stays, discard leaves and unpicks the rows. */
    @Test
    fun backAsksThenDiscardsTheMergeAndItsPicks() {
        initFirebase(context)
        storePicked(context, 1, "one.pdf", 1)
        storePicked(context, 2, "two.pdf", 1)
        val activity = Robolectric.buildActivity(MergePdfActivity::class.java).setup().get()
        waitFor { activity.finalMergePdfAdapter.itemCount == 2 }

        // Back goes through the dispatcher's callback, which shows the discard popup instead of
        // leaving.
        activity.onBackPressedDispatcher.onBackPressed()
        val keep = ShadowDialog.getLatestDialog()
        // confirmButton is the keep choice: the popup closes and the screen stays.
        keep.findViewById<TextView>(R.id.confirmButton).performClick()
        assertEquals(false, keep.isShowing || activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)) // the tap guard opens again

        activity.onBackPressedDispatcher.onBackPressed()
        // cancelButton is the discard choice. The screen finishes at once, while the picks are
        // cleared off the main thread, so their number is polled down to 0.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cancelButton).performClick()
        assertEquals(true, activity.isFinishing)
        val db = GlobalContext.get().get<ScannerDatabase>()
        val picked = { runBlocking(Dispatchers.IO) { performBlocking(db, true, false, DocumentQuery(12)) } }
        waitFor { picked() == 0 }
        assertEquals(0, picked())
        // Lets main-looper work still posted by the discard run before tearDown stops Koin.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
    }
}
