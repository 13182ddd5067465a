package com.syneza.cam.scanner.free.activity.splash

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.startup.InitializationProvider
import app.splash.SplashTimer
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

// The launcher screen runs its flow on the remote-config defaults and, within its timeout, opens
// the next screen: offline Home, online on a first run the flow's first screen (the paywall).
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // What firebase-common's provider does on a device before the app starts.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun launch(intent: Intent = Intent(app, SplashActivity::class.java)): SplashActivity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Well inside the splash's own timeout (MAX_SPLASH_AD_TIME, 8 s by default).
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return activity
    }

    private fun nextScreen() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun offlineStartOpensHome() {
        val splash = launch()
        assertEquals(HomeActivity::class.java.name, nextScreen())
        assertTrue(splash.isFinishing)
        // The failed fetch's answer still starts the services (the notification workers, the remote-value caches)
        assertTrue(splash.servicesInitialized)
    }

    private fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun onlineFirstRunOpensOnePaywallThatClosesToHome() {
        // Android starts the manifest's providers (WorkManager's, which the splash schedules on) with the app.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.syneza.cam.scanner.free.androidx-startup")
        online()
        launch()
        // first_open: splash, interstitial (no fill), paywall, language_selection, home. The flow hands off
        // twice (the pipeline's own experiment step, then the consent's): one paywall opens.
        val paywalls = generateSequence { shadowOf(app).nextStartedActivity }
            .filter { it.component?.className == SplashSubscriptionActivity::class.java.name }.toList()
        assertEquals(1, paywalls.size)

        val paywall = Robolectric.buildActivity(SplashSubscriptionActivity::class.java, paywalls[0]).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // its close delay
        paywall.binding.icon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(paywall.isFinishing)
        assertEquals(HomeActivity::class.java.name, nextScreen())
    }

    @Test
    fun aWidgetTapGoesStraightToHomeWithItsExtra() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(app, SplashActivity::class.java).putExtra("extra_launched_from_scan_document_widget", true)
        ).setup().get()
        val home = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        assertTrue(home.getBooleanExtra("extra_launched_from_scan_document_widget", false))
        assertTrue(splash.isFinishing)
    }

    // A utility reminder's tap that asks for the camera goes through the splash to the camera.
    @Test
    fun aUtilityReminderTapOpensTheCamera() {
        launch(
            Intent(app, SplashActivity::class.java).putExtra("extra_notification_clicked", true)
                .putExtra("extra_source_utility_reminder", true).putExtra("extra_utility_reminder_open_camera", true)
        )
        val camera = shadowOf(app).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, camera.component?.className)
        assertTrue(camera.getBooleanExtra("extra_source_utility_reminder", false))
    }

    @Test
    fun theAdTimerRunningOutClearsItsRunningState() {
        val splash = launch()
        splash.getAdManager().updateState { it.copy(isAdLoadResponseReceived = false, isTimerRunning = true) }
        SplashTimer(splash, "test", 1000L).onFinish()
        // The pause/resume handlers read this flag; left set, a finished timer would be resumed.
        assertFalse(splash.getAdManager().getState().isTimerRunning)
    }

    // The new splash flow of a remote first-open config that puts the language step first: the language
    // screen opens, and its Done hands back to the splash, which goes on (no ad, no paywall due) to Home.
    @Test
    fun aLanguageFirstFlowOpensTheLanguageScreenThenHome() {
        // Android starts the manifest's providers (WorkManager's, which the splash schedules on) with the app.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.syneza.cam.scanner.free.androidx-startup")
        online()
        val config = FirebaseRemoteConfig.getInstance()
        var until = System.currentTimeMillis() + 30_000
        val cleared = config.setDefaultsAsync(mapOf<String, Any>())
        while (!cleared.isComplete && System.currentTimeMillis() < until) Thread.sleep(10)
        // Not yet visible: the splash reads its flow when the fetch answers on the main looper. Until then
        // its own defaults go in on create, and these values replace them as a fetched answer would.
        val controller = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java))
            .create().start().postCreate(null).resume()
        while (config.getString("onboarding_flow_2_0").isEmpty() && System.currentTimeMillis() < until) Thread.sleep(10)
        val stored = config.setDefaultsAsync(mapOf(
            "MAX_SPLASH_AD_TIME" to 8L,
            "onboarding_flow_2_0" to """{"onboarding_flow":{"first_open":["splash","language_selection","home"]}}""",
            "splash_iap_config" to """{"splash":{"first_open":{"newFlowEnabled":true,"displayFrequency":0}}}"""
        ))
        while (!stored.isComplete && System.currentTimeMillis() < until) Thread.sleep(10)
        val splash = controller.visible().get()
        var language: Intent? = null
        until = System.currentTimeMillis() + 30_000
        while (language == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            language = shadowOf(app).nextStartedActivity
        }
        assertEquals(LanguageActivity::class.java.name, language?.component?.className)

        val screen = Robolectric.buildActivity(LanguageActivity::class.java, language).setup().get()
        screen.binding.pulseview.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(splash).receiveResult(language, shadowOf(screen).resultCode, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HomeActivity::class.java.name, nextScreen())
    }
}
