/*
 * Runs showDeleteDialog twice on a bare AppCompatActivity for the same PDF item. It counts calls
 * of the deletion lambda to tell cancel from delete, and checks both the dialog's message and that
 * it closes.
 */
package app.pdf3

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.model.ImageItem
import com.syneza.cam.scanner.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The favourites' PDF delete popup (showDeleteDialog): cancel only closes it, delete runs the deletion and closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeletePdfDialogTest {
    @Test
    fun cancelKeepsTheFileAndDeleteRunsTheDeletion() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app theme is set before showDeleteDialog builds the dialog, which then uses the
        // activity as its context.
        activity.setTheme(R.style.AppTheme)
        val item = ImageItem(0, "report.pdf", "/sdcard/report.pdf", "report.pdf", "1 KB", null, "Docs", "1", "b", 0, 0)
        var deleted = 0

        activity.showDeleteDialog(item) { deleted++ }
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The message must end with the item's file name in quotes followed by " ?".
        assertTrue(dialog.findViewById<TextView>(R.id.messageText)!!.text.endsWith(" \"report.pdf\" ?"))
        dialog.findViewById<TextView>(R.id.cancelText)!!.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(0, deleted)

        // The first dialog was dismissed, so this call shows a new one, and getLatestDialog
        // returns it.
        activity.showDeleteDialog(item) { deleted++ }
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<TextView>(R.id.deleteText)!!.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(1, deleted)
    }
}
