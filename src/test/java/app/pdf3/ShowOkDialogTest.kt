/*
 * Calls showOkDialog on an AppCompat activity, taps OK, and checks that the dialog closes and that
 * the action runs once. After finish() the same call shows no dialog.
 */
package app.pdf3

import android.app.Application
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.syneza.cam.scanner.free.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The OK dialog that the viewers and tools show: only on a live screen, and OK closes it and goes on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShowOkDialogTest {
    @Test
    fun okClosesTheDialogAndRunsTheActionOnlyOnALiveScreen() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        var ok = 0
        activity.showOkDialog { ok++ }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.okBtn)!!.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(ok == 1)

        // Clears the recorded dialogs, so a null below can only mean the finished activity showed
        // none.
        ShadowDialog.reset()
        activity.finish()
        activity.showOkDialog { ok++ }
        assertNull(ShadowDialog.getLatestDialog())
    }
}
