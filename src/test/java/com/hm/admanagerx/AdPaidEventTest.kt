/*
 * Replaces FirebaseAnalytics.logEvent and Adjust.trackAdRevenue with recording shadows, then feeds
 * AdsManagerX ads that never touch the network. Fake rewarded and interstitial subclasses replay a
 * scripted sequence of callbacks from show() and reach the loaders through their load callbacks;
 * the banner's listeners are called directly. Each test shows or impresses the ad, advances the
 * main looper, and checks the recorded revenue and events, the caller's callbacks, and whether the
 * loader still holds the ad. setUp must load the rewarded placement first so its loader exists.
 */
package com.hm.admanagerx

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkCapabilities

// A rewarded ad that the network filled is shown through AdsManagerX; the loader's own callback (branch 2 of
// AdFullScreenCallback) hears the impression and sets the ad's paid-event listener, so the paid value that the ad
// reports reaches Firebase Analytics and Adjust once, with its value and currency; the shown ad is dropped after.
// A banner's impression does the same through the banner manager's AdEventListener. A shown interstitial goes through
// its loader's callback (branch 0): its show and impression are logged, counted, and the ad is dropped.
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [AdPaidEventTest.RecordingAnalytics::class, AdPaidEventTest.RecordingAdjust::class],
    instrumentedPackages = ["com.google.firebase.analytics"],
)
class AdPaidEventTest {
    /**
     * Records every logEvent call as a name and bundle pair instead of sending it. The analytics
     * package is listed in instrumentedPackages so this shadow can apply to it.
     */
    @Implements(FirebaseAnalytics::class)
    class RecordingAnalytics {
        @Implementation
        fun logEvent(name: String, params: Bundle?) { events += name to params }

        /**
         * Kept in a companion so the shadow and the test share one list; tearDown clears it so
         * each test's single() sees only its own events.
         */
        companion object { val events = mutableListOf<Pair<String, Bundle?>>() }
    }

    @Implements(Adjust::class)
    class RecordingAdjust {
        companion object {
            val revenues = mutableListOf<AdjustAdRevenue>()

            /**
             * JvmStatic makes this a static method, so it can shadow the static
             * Adjust.trackAdRevenue.
             */
            @JvmStatic @Implementation
            fun trackAdRevenue(adRevenue: AdjustAdRevenue) { revenues += adRevenue }
        }
    }

    /** A filled rewarded ad; showing it plays what the network reports, in the network's order. */
    class FilledRewardedAd(private val events: RewardedAd.() -> Unit) : RewardedAd() {
        override val adUnitId = "ca-app-pub-0/rewarded"
        /**
         * The adapter here reports "AdMob Network", the name the rewarded test expects as the
         * revenue's network.
         */
        override val responseInfo = ResponseInfo(AdapterResponseInfo("AdMob Network", "1", "AdMob (default)", "2", "AdMobAdapter"))
        /**
         * Both show overloads replay the script on the ad itself, so the script reads the
         * fullScreenContentCallback and paid-event listener that the code under test set on this
         * ad.
         */
        override fun show(activity: Activity) = events(this)
        override fun show(activity: Activity, listener: OnUserEarnedRewardListener) = events(this)
    }

    /** A filled interstitial; showing it plays what the network reports. */
    class FilledInterstitialAd(private val events: InterstitialAd.() -> Unit) : InterstitialAd() {
        override val adUnitId = "ca-app-pub-0/inter"
        override val responseInfo = ResponseInfo(AdapterResponseInfo("AdMob Network", "1", "AdMob (default)", "2", "AdMobAdapter"))
        override fun show(activity: Activity) = events(this)
    }

    private val placement = AdConfigManager.REWARDED_VIDEO_AD_OCR_LIMIT
    private lateinit var activity: Activity
    private lateinit var loader: RewardedAdLoader

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(
                app,
                FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                    .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
            )
        }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Loading first creates the placement's RewardedAdLoader. getValue below throws if the map
        // has no entry, so this order is required.
        AdsManagerX.loadRewardedAd(activity, placement)
        // Lets the load's posted work run before the loader is read.
        shadowOf(Looper.getMainLooper()).idle()
        loader = AdsManagerX.rewardedLoaders.getValue(placement)
    }

    @After
    fun tearDown() {
        RecordingAnalytics.events.clear()
        RecordingAdjust.revenues.clear()
    }

    private fun networkUp() {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // This class never runs AdsManagerX.init, so the app-level flag is set by hand before any
        // banner or interstitial load.
        AdsManagerX.isAppLevelAdsInitializationSuccess = true
    }

    private fun fill(ad: RewardedAd) {
        // Calls the load callback directly with the given ad, as if the network had filled it; the
        // assertion confirms the loader kept it.
        RewardedLoadCallback(loader, placement, null, null).onAdLoaded(ad)
        assertTrue(AdsManagerX.isRewardedAdLoaded(placement))
    }

    @Test
    fun aPaidEventOfAShownRewardedAdLogsItsRevenueOnce() {
        fill(FilledRewardedAd {
            fullScreenContentCallback!!.onAdShowedFullScreenContent()
            fullScreenContentCallback!!.onAdImpression()
            // The paid listener is read only after onAdImpression, because the loader sets it
            // there. Read earlier, it would be null and the !! would fail the test.
            getOnPaidEventListener()!!.onPaidEvent(AdValue(3, "USD", 1_500_000))
            fullScreenContentCallback!!.onAdDismissedFullScreenContent()
        })
        var dismissed = 0
        AdsManagerX.showRewardedAd(activity, placement, onAdDismissed = { dismissed++ })
        // 600 ms of looper time passes the half-second delay after the impression, so the drop
        // checked below has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

        // single() fails on zero or several entries, which is how the test checks that the revenue
        // is logged exactly once.
        val revenue = RecordingAdjust.revenues.single()
        // 1_500_000 micros divided by 1,000,000 gives 1.5.
        assertEquals(1.5, revenue.revenue, 0.0)
        assertEquals("USD", revenue.currency)
        assertEquals(placement.name, revenue.adRevenuePlacement)
        assertEquals("AdMob Network", revenue.adRevenueNetwork)
        val impression = RecordingAnalytics.events.single { it.first == "paid_ad_impression" }.second!!
        assertEquals(1.5, impression.getDouble(FirebaseAnalytics.Param.VALUE), 0.0)
        assertEquals("USD", impression.getString(FirebaseAnalytics.Param.CURRENCY))
        assertEquals("ca-app-pub-0/rewarded", impression.getString("adUnitId"))
        assertEquals(1.5, RecordingAnalytics.events.single { it.first == "Rewarded_Ad" }.second!!.getDouble("value"), 0.0)
        // the flow goes on, and the shown ad is dropped half a second after its impression
        assertEquals(1, dismissed)
        assertNull(loader.rewardedAd)
    }

    @Test
    fun aPaidEventOfAnImpressedBannerLogsItsRevenueOnce() {
        networkUp()
        var impressions = 0
        // This load creates the banner manager for BANNER_HOME; its adView is then taken from
        // bannerManagers so its listeners can be called by hand.
        AdsManagerX.loadBannerAd(activity, AdConfigManager.BANNER_HOME, android.widget.FrameLayout(activity), onAdImpression = { impressions++ })
        val adView = AdsManagerX.bannerManagers.getValue(AdConfigManager.BANNER_HOME).adView!!
        // the network's answer: an impression, then its paid value
        adView.adListener!!.onAdImpression()
        adView.getOnPaidEventListener()!!.onPaidEvent(AdValue(3, "EUR", 20_000))

        val revenue = RecordingAdjust.revenues.single()
        // 20_000 micros is 0.02; the 1e-9 tolerance absorbs floating-point error in the division.
        assertEquals(0.02, revenue.revenue, 1e-9)
        assertEquals("EUR", revenue.currency)
        assertEquals(AdConfigManager.BANNER_HOME.name, revenue.adRevenuePlacement)
        assertEquals("EUR", RecordingAnalytics.events.single { it.first == "paid_ad_impression" }.second!!.getString(FirebaseAnalytics.Param.CURRENCY))
        // The caller's onAdImpression ran once, from the listener's single impression.
        assertEquals(1, impressions)
    }

    @Test
    fun aShownInterstitialIsLoggedAndCountedTowardItsCaps() {
        val inter = AdConfigManager.MERGE_INTER_AD
        networkUp()
        AdsManagerX.loadInterAd(activity, inter)
        shadowOf(Looper.getMainLooper()).idle()
        val loader = AdsManagerX.interLoaders.getValue(inter)
        // The loader gets a scripted ad whose show reports shown, impression and dismissed in that
        // order, with no paid event.
        InterAdLoadCallback(inter, loader, 0L, null, null).onAdLoaded(FilledInterstitialAd {
            fullScreenContentCallback!!.onAdShowedFullScreenContent()
            fullScreenContentCallback!!.onAdImpression()
            fullScreenContentCallback!!.onAdDismissedFullScreenContent()
        })
        // Sets the session cap to one before the show, so this show uses it up.
        inter.adConfig.fullScreenAdSessionCount = 1
        var dismissed = 0
        AdsManagerX.showInterAd(activity, inter, onAdDismissed = { dismissed++ })
        // Idles 1.1 s of looper time so any delayed steps of the show flow run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

        assertEquals(1, dismissed)
        val names = RecordingAnalytics.events.map { it.first }
        assertTrue(names.containsAll(listOf("MERGE_INTER_AD_inter_show", "MERGE_INTER_AD_inter_impression")))
        // getIpuCount on the activity reads 1 after this single show.
        assertEquals(1, activity.getIpuCount())
        assertFalse(AdsManagerX.isInterAdLoadedAdmob(inter))
        // the show counted toward the placement's cap of one a session: the next request is denied
        var failure: String? = null
        // The typed one-argument lambda receives the loader's failure message.
        AdsManagerX.loadInterAd(activity, inter, onAdFailed = { message: String -> failure = message })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("denied", failure)
    }

    // A shown interstitial's paid value reaches Adjust too, though the loader drops the ad on its show.
    @Test
    fun aPaidEventOfAShownInterstitialLogsItsRevenueOnce() {
        val inter = AdConfigManager.TOOLS_INTER
        networkUp()
        AdsManagerX.loadInterAd(activity, inter)
        shadowOf(Looper.getMainLooper()).idle()
        InterAdLoadCallback(inter, AdsManagerX.interLoaders.getValue(inter), 0L, null, null).onAdLoaded(FilledInterstitialAd {
            fullScreenContentCallback!!.onAdShowedFullScreenContent()
            fullScreenContentCallback!!.onAdImpression()
            getOnPaidEventListener()!!.onPaidEvent(AdValue(3, "USD", 250_000))
            fullScreenContentCallback!!.onAdDismissedFullScreenContent()
        })
        AdsManagerX.showInterAd(activity, inter)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

        val revenue = RecordingAdjust.revenues.single()
        // 250_000 micros is 0.25, and the placement name comes from TOOLS_INTER.
        assertEquals(0.25, revenue.revenue, 1e-9)
        assertEquals(inter.name, revenue.adRevenuePlacement)
    }

    @Test
    fun aFailedShowDropsTheAdAndTheFlowGoesOnWithoutRevenue() {
        // The script fails the show at once with message "internal", so no impression or paid
        // event ever arrives.
        fill(FilledRewardedAd { fullScreenContentCallback!!.onAdFailedToShowFullScreenContent(AdError(1, "internal", "")) })
        var unavailable = 0
        var message: Any? = null
        // onAdFailed gets the AdError's message and onAdUnavailable runs once, both checked after
        // a single idle().
        AdsManagerX.showRewardedAd(activity, placement, onAdFailed = { message = it }, onAdUnavailable = { unavailable++ })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("internal", message)
        assertEquals(1, unavailable)
        assertNull(loader.rewardedAd)
        // No paid event was played, so Adjust recorded nothing.
        assertTrue(RecordingAdjust.revenues.isEmpty())
    }
}
