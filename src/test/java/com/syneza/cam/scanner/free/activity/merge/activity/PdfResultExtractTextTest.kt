/*
 * Robolectric test that drives a whole merge through the UI and then checks the result screen's
 * extract-text, e-mail and close actions. Two stored PDFs feed the merge screen's list, and the
 * name dialog confirms the merge. The intent that screen starts is used to build the result
 * screen, so each stage works on the previous stage's output. Started activities are read from the
 * shadow's queue, and each read removes one intent from it.
 */
package com.syneza.cam.scanner.free.activity.merge.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.room.util.performBlocking
import androidx.recyclerview.widget.RecyclerView
import app.data.db.DocumentQuery
import app.data.db.FolderActionCallback
import app.data.db.PdfDao
import app.pdf.list.FolderViewHolder
import app.model.ImageItem
import app.pdf3.createPaywallIntent
import com.hm.admanagerx.RevenueCatControlModel
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import com.obmeren.ocr.activity.ui.OcrActivity
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** From the merge's result screen: extract text on a merged PDF opens the OCR screen on its first page; e-mail and close follow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PdfResultExtractTextTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Stops Koin's global context after each test, so its definitions do not carry into the next
     * one.
     */
    @After
    fun tearDown() = stopKoin()

    /** From the merge's result screen: extract text on the merged PDF opens the OCR screen on its first page. */
    @Test
    fun extractTextOnTheMergeResultOpensTheOcrScreen() {
        initFirebase(context)
        // Stores two one-page PDFs with ids 1 and 2, which the merge screen then lists.
        storePicked(context, 1, "one.pdf", 1)
        storePicked(context, 2, "two.pdf", 1)
        ShadowEnvironment.addExternalDir("sdcard")
        // Registers 1 shl 20 = 1,048,576 blocks for filesDir, with 1 shl 19 = 524,288 free and
        // available, so space checks see room.
        ShadowStatFs.registerStats(context.filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        val activity = Robolectric.buildActivity(MergePdfActivity::class.java).setup().get()
        // Goes on once both stored PDFs are in the merge list.
        waitFor { activity.finalMergePdfAdapter.itemCount == 2 }
        activity.mBinding.messageText.performClick()
        val nameDialog = ShadowDialog.getLatestDialog()
        nameDialog.findViewById<EditText>(R.id.password_et).setText("joined")
        // Confirms the name entered above; the merge then runs and the screen finishes.
        nameDialog.findViewById<TextView>(R.id.subtitle_text).performClick()
        waitFor { activity.isFinishing }
        // The merge screen's started intent carries the merged PDF into the result screen.
        val result = Robolectric.buildActivity(PdfResultActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitFor { result.pdfModel != null }

        result.mBinding.headerBinding.twExtractText.performClick()
        var ocr: Intent? = null
        // Each nextStartedActivity call removes the intent it returns, so the intent is captured
        // inside the poll rather than read again afterwards.
        waitFor { shadowOf(result).nextStartedActivity?.also { ocr = it } != null }
        assertEquals(OcrActivity::class.java.name, ocr?.component?.className)
        // the merged PDF's first page, rendered to an image that the OCR screen can read
        assertNotNull(BitmapFactory.decodeFile(ocr!!.getStringExtra("keyImagePath")))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)) // the tap guard opens again

        // E-mail hands the merged PDF to a send; the close goes home and ends the screen.
        result.mBinding.headerBinding.twEmail.performClick()
        var send: Intent? = null
        waitFor { shadowOf(result).nextStartedActivity?.also { send = it } != null }
        // The started intent wraps the send intent under EXTRA_INTENT; its type shows that a PDF
        // is sent.
        assertEquals("application/pdf", send!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        result.mBinding.overlayBinding.root.findViewById<android.view.View>(R.id.ivClose).performClick()
        // Checked at once with no wait: the close starts home and finishes the screen on the same
        // tap.
        assertEquals(HomeActivity::class.java.name, shadowOf(result).nextStartedActivity.component?.className)
        assertEquals(true, result.isFinishing)
    }

}
