package app.update

import android.content.Intent
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import app.splash.SplashStateAction
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertFalse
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

// J38: with the remote update type "force", the splash asks Play before it goes on; an available update
// starts Play's immediate flow and holds the splash, no update (or no answer) lets it open Home.
@RunWith(RobolectricTestRunner::class)
class ForceUpdateCheckTest {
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
        stopKoin()
    }

    private fun settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    // The splash as its remote-config step finds it: created, the remote type "force", then the step
    // that starts the host (SplashStateAction 5) run.
    private fun splashAfterRemoteConfig(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup().get()
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("inapp_update_type" to "force"))
        while (!defaults.isComplete) Thread.sleep(10)
        SplashStateAction(splash, 5)(splash)
        settle()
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
