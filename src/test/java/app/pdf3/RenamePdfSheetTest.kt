/*
 * Opens PdfResultWithoutAllFilesActivity on a real one-page PDF and works its rename sheet through
 * taps on the file name, the confirm button and the keyboard's done key. Setup grants all-files
 * access, adds an external directory and gives filesDir free space. The single test then runs its
 * cases in order on the same file and screen: an empty name, a name with a slash, the unchanged
 * name, and last a rename to final. It polls for that rename because the new name shows up only
 * after a delay.
 */
package app.pdf3

import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.model.ImageItem
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** A result screen's rename sheet (showRenameDialog): what it refuses (an empty name, a forbidden character), what only closes it, and the done key's rename. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class RenamePdfSheetTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Koin and Timber hold process-wide state that the application sets up; clearing both lets the
     * next test's application start them again.
     */
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    @Test
    fun emptyAndUnchangedNamesRenameNothingAndTheDoneKeyRenames() {
        // Firebase allows one default app per process, so it is set up only when none exists yet.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(
            context, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        ShadowEnvironment.addExternalDir("sdcard")
        // Grants the all-files storage app op to this package, so checks on that access come out
        // allowed.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_ALLOWED
        )
        // StatFs on filesDir reports 1,048,576 blocks with 524,288 free and available, so
        // free-space reads there are not zero.
        ShadowStatFs.registerStats(context.filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        val file = File(context.filesDir, "report.pdf")
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(file)); open(); add(Paragraph("report")); close() }
        val item = ImageItem(0, "report.pdf", file.path, "report.pdf", "1 KB", null, "Docs", "1", "b", 0, 0)
        // The document reaches the screen under the doc pdf send extra.
        val result = Robolectric.buildActivity(PdfResultWithoutAllFilesActivity::class.java,
            Intent(context, PdfResultWithoutAllFilesActivity::class.java).putExtra("doc pdf send", item)).setup().get()

        // Runs the main-thread work queued for the next 300 ms before the name is tapped, and the
        // tap opens the sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        result.mBinding.overlayBinding.twFileName.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val name = sheet.findViewById<EditText>(R.id.nameField)
        // The field is filled with the file name without its .pdf extension.
        assertEquals("report", name.text.toString())
        // an empty name is refused: the sheet stays and the file keeps its name
        name.setText("")
        sheet.findViewById<TextView>(R.id.confirmButton).performClick()
        // Lets any dismissal the click posted run before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet.isShowing)
        assertTrue(file.exists())
        // a forbidden character is refused by the confirm and by the done key, each with its toast
        fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString()
        name.setText("a/b")
        sheet.findViewById<TextView>(R.id.confirmButton).performClick()
        assertEquals(context.getString(2131952163), toast())
        // The same forbidden name sent with the done key is refused as well, this time with the
        // document_name_nt_contain message.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(context.getString(R.string.document_name_nt_contain), toast())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet.isShowing)
        assertTrue(file.exists())
        // the unchanged name only closes the sheet
        name.setText("report")
        sheet.findViewById<TextView>(R.id.confirmButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the name the file already has closes the sheet and leaves report.pdf in
        // place.
        assertFalse(sheet.isShowing)
        assertTrue(file.exists())

        // the keyboard's done key renames the file, and the screen shows the new name
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        result.mBinding.overlayBinding.twFileName.performClick()
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<EditText>(R.id.nameField).apply { setText("final"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        // Polls for up to 30 s, because the new name reaches the screen's name view only some time
        // after the done key.
        val end = System.currentTimeMillis() + 30_000
        while (result.mBinding.overlayBinding.twFileName.text.toString() != "final" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertEquals("final", result.mBinding.overlayBinding.twFileName.text.toString())
        // The rename moves report.pdf to final.pdf in the same folder and closes the second sheet.
        assertFalse(file.exists())
        assertTrue(File(context.filesDir, "final.pdf").exists())
        assertFalse(again.isShowing)
    }
}
