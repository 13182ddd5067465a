package com.hm.admanagerx

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

// With the ad SDK started and the network up, the language screen that the splash opens asks for its
// native ad and its exit interstitial; the network has no fill, so the ad container stays empty (the
// screen's keyboard listener shows or hides the container itself) and Done goes on to Home without an ad.
@RunWith(RobolectricTestRunner::class)
class LanguageScreenAdsTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun noFillLeavesTheAdContainerEmptyAndTheExitGoesOnWithoutTheInterstitial() {
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        AdsManagerX.init(app, true, false)
        shadowOf(Looper.getMainLooper()).idle()

        val intent = Intent(app, LanguageActivity::class.java)
            .putExtra("from", "splash").putExtra("user_from", "splash screen")
        val activity = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.binding.adContainer.childCount)
        assertFalse(AdsManagerX.isInterAdLoadedAdmob(AdConfigManager.LANGUAGE_BACK_INTER_AD))

        activity.binding.pulseview.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
