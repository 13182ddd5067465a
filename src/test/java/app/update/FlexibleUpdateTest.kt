package app.update

import android.os.Looper
import android.widget.TextView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// J38: with the remote update type "flexible", Home starts Play's flexible flow; once the update is
// downloaded, Home shows the restart notice (UpdateStatusListener), whose Restart installs it.
@RunWith(RobolectricTestRunner::class)
class FlexibleUpdateTest {
    private val app = RuntimeEnvironment.getApplication()
    private val fake = FakeAppUpdateManager(app)

    @Before
    fun setUp() {
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        DelayedAction.appUpdateManager = fake
    }

    @After
    fun tearDown() {
        DelayedAction.appUpdateManager = null
        DelayedAction.statusListener = null
        stopKoin()
    }

    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    @Test
    fun aDownloadedFlexibleUpdateIsInstalledFromHomesRestartNotice() {
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("inapp_update_type" to "flexible"))
        while (!defaults.isComplete) Thread.sleep(10)
        fake.setUpdateAvailable(2, AppUpdateType.FLEXIBLE)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
        assertTrue(fake.isConfirmationDialogVisible)

        fake.userAcceptsUpdate()
        fake.downloadStarts()
        fake.downloadCompletes()
        settle()

        val restart = home.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        assertEquals("Restart", restart.text.toString())
        restart.performClick()
        assertTrue(fake.isInstallSplashScreenVisible)
    }
}
