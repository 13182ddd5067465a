/*
 * Drives HomeActivity against Play's FakeAppUpdateManager. A remote-config default picks the
 * flexible type and the fake reports an update. Each user and download step is played on the fake
 * before the main looper is settled, and then the snackbar's action view is clicked.
 */
package app.update

import android.widget.TextView
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// With the remote update type "flexible", Home starts Play's flexible flow; once the update is
// downloaded, Home shows the restart notice (UpdateStatusListener), whose Restart installs it.
@RunWith(RobolectricTestRunner::class)
class FlexibleUpdateTest : UpdateTestSupport() {
    @Test
    fun aDownloadedFlexibleUpdateIsInstalledFromHomesRestartNotice() {
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("inapp_update_type" to "flexible"))
        // setDefaultsAsync returns a Task, and this loop waits for it so Home reads "flexible"
        // when it starts.
        while (!defaults.isComplete) Thread.sleep(10)
        fake.setUpdateAvailable(2, AppUpdateType.FLEXIBLE)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // settle(20) advances the main looper 20 × 100 ms = 2 s so Home's update check reaches the
        // fake before the dialog is checked.
        settle(20)
        assertTrue(fake.isConfirmationDialogVisible)

        fake.userAcceptsUpdate()
        fake.downloadStarts()
        fake.downloadCompletes()
        settle(20)

        // The restart notice is a Material Snackbar, so its action button is found by the
        // library's snackbar_action id.
        val restart = home.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        assertEquals("Restart", restart.text.toString())
        restart.performClick()
        assertTrue(fake.isInstallSplashScreenVisible)
    }
}
