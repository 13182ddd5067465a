package com.hm.admanagerx

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.startup.InitializationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.merge.activity.initFirebase
import com.syneza.cam.scanner.free.activity.setting.SettingActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

// The app-open ad. lifecycle-process's start-up provider runs as on a device; the settings screen goes to the
// background and comes back: the foreground observer asks for the app-open ad, the network has no fill, and the
// screen stays usable; a return from the share chooser (another app) is skipped once.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class AppOpenAdTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun comingBackToTheForegroundAsksForTheAppOpenAdButNotOnTheReturnFromAnotherApp() {
        val app = RuntimeEnvironment.getApplication()
        // Android starts the manifest's providers with the app; Robolectric does not.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.syneza.cam.scanner.free.androidx-startup")
        initFirebase(app)
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("show_resume_app_open" to true))
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        AdsManagerX.init(app, true, false) // the splash starts the SDK
        val end = System.currentTimeMillis() + 15_000
        do { idle(); Thread.sleep(20) } while (!(defaults.isComplete && AdsManagerX.isAppLevelAdsInitializationSuccess) && System.currentTimeMillis() < end)

        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup()
        idle()
        val loader = AdsManagerX.appOpenAdManager!!.loader
        val tracker = loader.analyticsTracker
        assertEquals(AdConfigManager.RESUME_APP_OPEN_AD, loader.adConfigManager)
        assertEquals(1, tracker.requests)

        screen.pause().stop()
        idle()
        screen.restart().resume()
        idle()
        assertEquals(2, tracker.requests)
        assertEquals(2, tracker.loadFailed)
        assertFalse(AdsManagerX.appOpenAdManager!!.isShowingAd)

        // The screen goes on: its share row opens the chooser. The return from that trip to another app shows no
        // app-open ad and asks for none; the next return asks again.
        screen.get().binding.tvShareApp.performClick()
        idle()
        assertNotNull(shadowOf(screen.get()).nextStartedActivity)
        for (requests in listOf(2, 3)) {
            screen.pause().stop()
            idle()
            screen.restart().resume()
            idle()
            assertEquals(requests, tracker.requests)
        }
    }
}
