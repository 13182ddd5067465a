package com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles

import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.model.ImageItem
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/** J21: two stored PDFs merged from the merge screen give one PDF with the pages of both, handed to the result screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class MergeWithoutAllFilesActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun storedPdf(name: String, pages: Int): ImageItem {
        val file = File(context.filesDir, name)
        Document().apply {
            PdfWriter.getInstance(this, FileOutputStream(file)); open()
            repeat(pages) { add(Paragraph("page ${it + 1}")); newPage() }
            close()
        }
        return ImageItem(0, name, file.path, name, "1 KB", null, "Docs", "1", "b", 0, 0)
    }

    @Test
    fun twoPdfsMergeIntoOneWithThePagesOfBoth() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(
            context, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        val files = arrayListOf(storedPdf("one.pdf", 1), storedPdf("two.pdf", 2))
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
        waitFor { activity.isFinishing }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(
            "com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity",
            next.component?.className
        )
        val merged = next.getParcelableExtra<ImageItem>("doc pdf send")!!
        assertEquals("merged.pdf", File(merged.dataPath!!).name)
        assertEquals(3, PdfReader(merged.dataPath).numberOfPages)
    }
}
