/*
 * One Robolectric test of PdfLockSearchActivity. It stores three PDF records, one of them marked
 * by a flag so that only two are searchable, and grants all-files access. It then taps the lock
 * list's info button and builds the search screen from the intent that tap starts. Typing "INV"
 * narrows the results to invoice.pdf with no empty-result text shown over them. The first row's
 * popup takes a password, and OK starts the lock result screen with that PDF and password.
 */
package com.syneza.cam.scanner.free.activity.sytaFen.activity

import android.app.AppOpsManager
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import app.document.usecase.ScannerUseCases
import app.model.ImageItem
import app.pdf.adapter.SplitPdfViewHolder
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

/** The lock list's search icon opens the search; typed text filters it and a row's popup goes on to the lock result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PdfLockSearchActivityTest {
    /**
     * The Robolectric application, used for the app-op grant.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Stops Koin and removes Timber trees after the test.
     */
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * Polls for up to 15 s, idling the main looper between checks.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun typedTextFiltersTheUnprotectedPdfsAndARowGoesOnToLock() {
        // The paths need not exist on disk: the search is expected to list these records as
        // stored.
        runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<ScannerUseCases>().insertPdfListInDb(listOf(
                ImageItem(0, "7", "/x/report.pdf", "report.pdf", "1 KB", null, "Docs", "1", "b", null, 0, 0, 0),
                ImageItem(0, "8", "/x/invoice.pdf", "invoice.pdf", "1 KB", null, "Docs", "2", "b", null, 0, 0, 0),
                ImageItem(0, "9", "/x/locked.pdf", "locked.pdf", "1 KB", null, "Docs", "3", "b", null, 0, 1, 0)
            ))
        }
        // External storage and the all-files-access app op are set up before the lock list is
        // built.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_ALLOWED
        )
        // The lock list is only set up, not made visible; it serves to start the search screen.
        val main = Robolectric.buildActivity(PdfLockMainActivity::class.java).setup().get()
        // The status bar's info button is the search entry, and the intent it starts is read back
        // from the shadow.
        main.mBinding.statusBinding.infoButton.performClick()
        val intent = shadowOf(main).nextStartedActivity

        // The search is built from that intent and made visible so its rows can be laid out.
        val search = Robolectric.buildActivity(PdfLockSearchActivity::class.java, intent).setup().visible().get()
        // The two records without the flag are listed at first.
        waitFor { search.pdfLockSearchAdapter.itemCount == 2 }
        (search.mBinding.extraBinding.quaternary as EditText).setText("INV")
        // "INV" matches "invoice.pdf", so matching ignores case, and the other two names do not
        // match.
        waitFor { search.pdfLockSearchAdapter.itemCount == 1 }
        // visibleItems holds the filtered rows, here only the invoice.
        assertEquals(listOf("/x/invoice.pdf"), search.pdfLockSearchAdapter.visibleItems.map { it.dataPath })
        assertEquals(false, search.findViewById<TextView>(R.id.id_7f0a0604).isShown) // no "no result" text over the results

        val list = search.mBinding.listView
        // A manual measure and layout give the RecyclerView a view holder at position 0 to click.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        (list.findViewHolderForAdapterPosition(0) as SplitPdfViewHolder).container.performClick()
        // The row's container opens the same password popup that the lock list uses.
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<TextView>(R.id.password_et).text = "s3cret"
        // 350 ms of clock time pass between typing and OK, as in the lock list test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        popup.findViewById<TextView>(R.id.subtitle_text).performClick()
        // Going on to the result finishes the search screen.
        waitFor { search.isFinishing }
        val next = shadowOf(search).nextStartedActivity
        assertEquals(PdfLockedResultedActivity::class.java.name, next.component?.className)
        assertEquals("s3cret", next.getStringExtra("password"))
        // The handed-on PDF is the filtered invoice, not the first stored record.
        assertEquals("/x/invoice.pdf", next.getParcelableExtra<ImageItem>("pdfModel")?.dataPath)
    }
}
