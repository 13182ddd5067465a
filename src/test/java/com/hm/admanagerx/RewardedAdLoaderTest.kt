package com.hm.admanagerx

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import app.navigation.NotificationAction
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obmeren.ocr.R
import com.obmeren.ocr.activity.ui.FdImageDecoderShadow
import com.obmeren.ocr.activity.ui.OcrActivity
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

// The OCR screen's rewarded gate (out of credits, "watch ad") once the splash has started the ad SDK: the
// rewarded request goes through the placement's RewardedAdLoader to the network, which has no fill; the
// interstitial in its place has none either, so the screen goes on: the gate closes without a credit.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FdImageDecoderShadow::class])
class RewardedAdLoaderTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theOcrWatchAdNoFillGoesOnWithoutACredit() {
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(
                app,
                FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                    .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
            )
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putInt("auto_ocr_credits_count", 0).putString("OCRLanguage", "Auto").commit()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        AdsManagerX.isAppLevelAdsInitializationSuccess = false
        AdsManagerX.init(app, true, false)
        val image = File(app.cacheDir, "page.png")
        ImageIO.write(BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", image)
        NotificationAction.startOcrActivity(
            app, arrayOf(Pair("keyImagePath", image.path), Pair("isUserPremium", false), Pair("moveFrom", "cropping_screen"), Pair("ocr_trigger", "rv"))
        )
        val activity = Robolectric.buildActivity(OcrActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("ocr_fallback_ad" to true))
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(defaults.isComplete && AdsManagerX.isAppLevelAdsInitializationSuccess)
        // taps within a second of the last (from boot, on the test clock) are ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.rewardDialog!!.findViewById<android.view.View>(R.id.btnOcrRewardWatch).performClick()
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        // the rewarded ad was asked of the network once and had no fill (not denied by a gate)
        val rewarded = AdsManagerX.allAdsAnalysis.last { it.adName == AdConfigManager.REWARDED_VIDEO_AD_OCR_LIMIT.name }
        assertEquals(1, rewarded.requests)
        assertEquals(1, rewarded.loadFailed)
        assertTrue(activity.isFinishing)
        assertFalse(activity.rewardDialog!!.isShowing)
        assertEquals("Credit not granted", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("auto_ocr_credits_count", 0))
    }
}
