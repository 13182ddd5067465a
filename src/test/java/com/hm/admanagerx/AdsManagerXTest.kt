/*
 * Exercises AdsManagerX under Robolectric with no ad fill. setUp gives the active network the
 * INTERNET capability, clears every ad through destroyAllAds, and runs init until its callback
 * fires, so each test starts from a ready, empty manager. The tests check that loads without fill
 * report failure only after the main looper runs and free the loader for a retry. They also check
 * that shows with nothing loaded fall through to the caller's callbacks at once, that premium,
 * ad-free and offline states deny loads before any request, and that the container listener crops
 * added images.
 */
package com.hm.admanagerx

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsManagerXTest {
    private lateinit var app: Application
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // AdsManagerX is reached statically, so its ads are destroyed here before each test's
        // init.
        AdsManagerX.destroyAllAds()
        var initialized = false
        AdsManagerX.init(app, true, false) { initialized = true }
        // init may finish on the main looper, so the looper is idled before initialized is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(initialized)
    }

    @Test
    fun aRussianUserStartsTheYandexSdkBeforeAnyRequest() {
        // The flag is cleared first so that the check before idle() shows init with the third
        // argument true has not finished yet, and the check after shows it finished on the looper.
        AdsManagerX.isAppLevelAdsInitializationSuccess = false
        var initialized = false
        AdsManagerX.init(app, true, true) { initialized = true }
        assertFalse(AdsManagerX.isAppLevelAdsInitializationSuccess)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(initialized && AdsManagerX.isAppLevelAdsInitializationSuccess)
    }

    @Test
    fun noFillLetsTheScreenGoOnAndHidesTheAdContainer() {
        var loaded = false
        var failed = false
        AdsManagerX.loadInterAd(activity, AdConfigManager.SPLASH_INTER_AD, onAdLoaded = { loaded = true }, onAdFailed = { failed = true })
        assertFalse("the request goes to the network, whose answer comes later", failed)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(failed)
        assertFalse(loaded || AdsManagerX.isInterAdLoadedAdmob(AdConfigManager.SPLASH_INTER_AD))
        // The failed load frees the placement's loader: a retry asks the network again, not denied as loading.
        var retry: String? = null
        AdsManagerX.loadInterAd(activity, AdConfigManager.SPLASH_INTER_AD, onAdFailed = { message: String -> retry = message })
        shadowOf(Looper.getMainLooper()).idle()
        // The retry's onAdFailed takes a String, so the exact message "no fill" can be compared.
        assertEquals("no fill", retry)

        var proceeded = false
        AdsManagerX.showInterAd(activity, AdConfigManager.SPLASH_INTER_AD, onAdDismissed = { proceeded = true })
        // With nothing loaded, showInterAd calls onAdDismissed at once, with no looper step, so
        // the screen goes on.
        assertTrue(proceeded)
        // With a no-ad callback (the merge screen's onProceed) only that one runs, not the dismissal.
        var dismissed = false
        var noAd = false
        AdsManagerX.showInterAd(activity, AdConfigManager.MERGE_INTER_AD, onAdDismissed = { dismissed = true }, onProceed = { noAd = true })
        assertTrue(noAd)
        assertFalse(dismissed)

        val container = FrameLayout(activity)
        var nativeFailed = false
        var failureMessage: String? = null
        // Both failure forms are passed: the no-argument onAdFailed and the one-argument callback
        // that receives the message.
        AdsManagerX.loadNativeAd(activity, AdConfigManager.NATIVE_HOME, container, onAdFailed = { nativeFailed = true },
            callback = { message: String -> failureMessage = message })
        val banner = FrameLayout(activity)
        AdsManagerX.loadBannerAd(activity, AdConfigManager.BANNER_HOME, banner)
        // One idle delivers the no-fill answers for both the native and the banner load before
        // their containers are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, banner.visibility)
        assertTrue(nativeFailed)
        assertTrue("a one-argument failure callback gets the network's message", !failureMessage.isNullOrEmpty())
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun premiumAdFreeOrOfflineUsersGetNoAdRequest() {
        // Each gate is applied alone: both flags are reset at the end of every pass, so the second
        // pass does not see the first one's premium flag.
        for (gate in listOf<(Context) -> Unit>({ it.setPremium(true) }, { it.setAdsRemoved(true) })) {
            gate(app)
            assertFalse(AdsManagerX.isAdEnable(AdConfigManager.SPLASH_INTER_AD))
            var failed = false
            AdsManagerX.loadInterAd(activity, AdConfigManager.SPLASH_INTER_AD, onAdFailed = { failed = true })
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("denied by the placement's loader, before any request", failed)
            app.setPremium(false)
            app.setAdsRemoved(false)
        }
        assertTrue(AdsManagerX.isAdEnable(AdConfigManager.SPLASH_INTER_AD))

        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null capabilities leave the active network without the INTERNET capability, so the
        // device reads as offline.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null)
        var offlineFailed = false
        // The lambda records true only when the message is "denied".
        AdsManagerX.loadInterAd(activity, AdConfigManager.SPLASH_INTER_AD, onAdFailed = { message: String -> offlineFailed = message == "denied" })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("offline: denied by the loader, before any request", offlineFailed)
    }

    @Test
    fun aRewardedInterstitialNoFillFreesItsLoaderAndTheShowGoesOnWithoutReward() {
        val placement = AdConfigManager.REWARDED_SIMPLE_INTER
        val answers = ArrayList<Any?>()
        AdsManagerX.loadRewardedInterstitialAd(activity, placement, onAdFailed = { message: String? -> answers.add(message) })
        shadowOf(Looper.getMainLooper()).idle()
        // A retry is asked of the network again (the loader's loading flag is cleared), not denied.
        AdsManagerX.loadRewardedInterstitialAd(activity, placement, onAdFailed = { message: String? -> answers.add(message) })
        shadowOf(Looper.getMainLooper()).idle()
        // This path's message is "No fill.", unlike the "no fill" of the rewarded path in the next
        // test, so a caller comparing text must match each one exactly.
        assertEquals(listOf("No fill.", "No fill."), answers)
        var rewarded = false
        var unavailable = false
        // Showing with nothing loaded runs onAdUnavailable and never onUserEarnedReward.
        AdsManagerX.showRewardedInterstitialAd(activity, placement, onUserEarnedReward = { rewarded = true }, onAdUnavailable = { unavailable = true })
        assertTrue(unavailable && !rewarded)
    }

    @Test
    fun theOcrRewardedNoFillReachesTheCallerAndTheShowGoesOnWithoutReward() {
        val placement = AdConfigManager.REWARDED_VIDEO_AD_OCR_LIMIT
        val answers = ArrayList<Any?>()
        AdsManagerX.loadRewardedAd(activity, placement, onAdLoaded = { answers.add("loaded") }, onAdFailed = { message: String? -> answers.add(message) })
        shadowOf(Looper.getMainLooper()).idle()
        // A retry is asked of the network again (the placement's RewardedAdLoader clears its loading flag), not denied.
        AdsManagerX.loadRewardedAd(activity, placement, onAdLoaded = { answers.add("loaded") }, onAdFailed = { message: String? -> answers.add(message) })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("no fill", "no fill"), answers)
        var rewarded = false
        var unavailable = false
        AdsManagerX.showRewardedAd(activity, placement, onUserEarnedReward = { rewarded = true }, onAdUnavailable = { unavailable = true })
        assertTrue(unavailable && !rewarded)
    }

    @Test
    fun anImageAddedToTheWatchedAdContainerIsCropped() {
        val container = FrameLayout(activity)
        // Adding a child fires the listener's onChildViewAdded, which is where the ImageView gets
        // CENTER_CROP and adjustViewBounds.
        container.setOnHierarchyChangeListener(ImageScaleHierarchyListener())
        val image = ImageView(activity)
        container.addView(image)
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.scaleType)
        assertTrue(image.adjustViewBounds)
    }
}
