package app.update

import android.content.Intent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.play.core.install.model.AppUpdateType
import app.splash.SplashStateAction
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// With the remote update type "force", the splash asks Play before it goes on; an available update
// starts Play's immediate flow and holds the splash, no update (or no answer) lets it open Home.
@RunWith(RobolectricTestRunner::class)
class ForceUpdateCheckTest : UpdateTestSupport() {
    // The splash as its remote-config step finds it: created, the remote type "force", then the step
    // that starts the host (SplashStateAction 5) run.
    private fun splashAfterRemoteConfig(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup().get()
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("inapp_update_type" to "force"))
        while (!defaults.isComplete) Thread.sleep(10)
        SplashStateAction(splash, 5)(splash)
        settle(30)
        return splash
    }

    @Test
    fun anAvailableUpdateStartsTheImmediateFlowAndHoldsTheSplash() {
        fake.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        val splash = splashAfterRemoteConfig()
        assertTrue(fake.isImmediateFlowVisible)
        assertTrue(splash.lifecycleHelper.isBlocked)
    }

    @Test
    fun noUpdateLetsTheSplashGoOn() {
        fake.setUpdateNotAvailable()
        val splash = splashAfterRemoteConfig()
        assertFalse(fake.isImmediateFlowVisible)
        assertFalse(splash.lifecycleHelper.isBlocked)
    }

    // No Play store on the device: the check fails, and the splash goes on rather than staying held.
    @Test
    fun withoutPlayTheSplashGoesOn() {
        DelayedAction.appUpdateManager = null
        val splash = splashAfterRemoteConfig()
        assertFalse(splash.lifecycleHelper.isBlocked)
    }
}
