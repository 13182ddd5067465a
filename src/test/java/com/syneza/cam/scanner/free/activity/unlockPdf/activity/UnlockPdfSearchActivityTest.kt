/*
 * Makes two password-locked PDFs from one plain file, stores them, and reaches
 * UnlockPdfSearchActivity the way a user would: through the search icon on UnlockPdfMainActivity.
 * Robolectric only records the intent that the icon fires, so the test builds the search activity
 * from that intent. Typing "INV" must shrink the list from two rows to the invoice alone, so the
 * test expects matching to ignore case. Tapping that row's card opens the password popup, and the
 * right password starts UnlockResultedActivity carrying the invoice row as its "pdfModel" extra.
 */
package com.syneza.cam.scanner.free.activity.unlockPdf.activity

import android.app.AppOpsManager
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.document.usecase.ScannerUseCases
import app.model.ImageItem
import app.pdf.list2.PdfCardViewHolder
import app.pdf3.PdfPasswordEncryptor
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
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
import timber.log.Timber
import watermark.ui.AppBindings
import java.io.File
import java.io.FileOutputStream

/** The unlock list's search icon opens the search; typed text filters it and a row's popup unlocks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class UnlockPdfSearchActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Removes the Koin context and Timber trees this test's application set up.
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * Same looper-pumping poll as in the main-list test: it gives up silently after 15 s.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun typedTextFiltersTheLockedPdfsAndARowUnlocks() {
        val plain = File(context.cacheDir, "plain.pdf")
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(plain)); open(); add(Paragraph("page")); close() }
        val report = File(context.cacheDir, "report.pdf")
        val invoice = File(context.cacheDir, "invoice.pdf")
        // Both locked files come from the same plain file with the same password, so only their
        // paths and names tell them apart.
        runBlocking { PdfPasswordEncryptor(report, plain, "s3cret").invoke(this); PdfPasswordEncryptor(invoice, plain, "s3cret").invoke(this) }
        // The two rows differ in ids, paths, names and one ordering field; both share the
        // remaining values.
        runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<ScannerUseCases>().insertPdfListInDb(listOf(
                ImageItem(0, "7", report.path, "report.pdf", "1 KB", null, "Docs", "1", "b", null, 0, 1, 0),
                ImageItem(0, "8", invoice.path, "invoice.pdf", "1 KB", null, "Docs", "2", "b", null, 0, 1, 0)
            ))
        }
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_ALLOWED
        )
        // The main activity is only set up and not made visible, because it is needed just to
        // produce the search intent.
        val main = Robolectric.buildActivity(UnlockPdfMainActivity::class.java).setup().get()
        (main.mBinding.statusBinding.quaternary as ImageView).performClick()
        // The intent the icon's click fired, recorded rather than launched.
        val intent = shadowOf(main).nextStartedActivity

        // Building from the captured intent passes the search activity whatever extras the list
        // sent.
        val search = Robolectric.buildActivity(UnlockPdfSearchActivity::class.java, intent).setup().visible().get()
        // Both locked rows must load before filtering, or the drop to one row would prove nothing.
        waitFor { search.pdfUnlockSearchAdapter.itemCount == 2 }
        ((search.mBinding.quinary as AppBindings).quaternary as EditText).setText("INV")
        waitFor { search.pdfUnlockSearchAdapter.itemCount == 1 }
        // visibleItems holds the filtered rows, which should be just the invoice.
        assertEquals(listOf(invoice.path), search.pdfUnlockSearchAdapter.visibleItems.map { it.dataPath })

        val list = search.mBinding.quaternary as RecyclerView
        // A layout pass is needed before findViewHolderForAdapterPosition can return a holder.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        (list.findViewHolderForAdapterPosition(0) as PdfCardViewHolder).container.performClick()
        val popup = ShadowDialog.getLatestDialog()
        // Only the correct password is tried here; the wrong-password path is covered by the
        // main-list test.
        popup.findViewById<TextView>(R.id.password_et).text = "s3cret"
        popup.findViewById<TextView>(R.id.secondary_text).performClick()
        // Finishing marks the hand-off to the result screen.
        waitFor { search.isFinishing }
        val next = shadowOf(search).nextStartedActivity
        assertEquals(UnlockResultedActivity::class.java.name, next.component?.className)
        // The filtered row itself is passed on, so its path must be the invoice file.
        assertEquals(invoice.path, (next.getParcelableExtra<ImageItem>("pdfModel"))?.dataPath)
    }
}
