/*
 * Robolectric tests that open IapOnboardingV2Activity the way the splash does (buildIapIntent(4)
 * plus "from_splash") and the way the open-with viewer's paywall callback does. They check which
 * offer card starts selected, that subscribe and the discount's upgrade leave isPremium false with
 * no store, and where close leads. Each test builds the intent, sets the activity up and idles the
 * paused main looper, so posted work runs before any assertion. The discount tests first hand the
 * two onboarding popup products to the Koin-held BillingRepositoryImpl through onIapPricesLoaded,
 * then advance the clock 3 s, because close only works after that delay.
 */
package com.syneza.cam.scanner.free.activity.iap.onboarding

import android.content.Context
import android.os.Looper
import android.widget.TextView
import android.view.View
import app.billing.BillingRepositoryImpl
import app.di.PdfViewerPaywallCallback
import app.events3.BillingProductInfo
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The splash's paywall type 4 opens V2; the annual card of the onboarding block is chosen, no price or purchase without a store, close (after its delay) goes on to Home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class IapOnboardingV2ActivityTest {
    /**
     * Koin's GlobalContext is static and outlives the per-test application, so it is stopped after
     * each test; the next test then does not find this test's container still running.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun splashTypeFourShowsV2WhichStaysUnpaidAndClosesToHome() {
        val app = RuntimeEnvironment.getApplication()
        // commit() stores the flag synchronously, before any activity below is built; with the
        // flag set, close is expected to lead to HomeActivity.
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("user_selected_language", true).commit()
        // The splash is only built, not set up, so its onCreate never runs; the test only uses
        // buildIapIntent to get the routed intent and then adds "from_splash".
        val intent = Robolectric.buildActivity(SplashActivity::class.java).get().buildIapIntent(4).putExtra("from_splash", true)
        assertEquals(IapOnboardingV2Activity::class.java.name, intent.component?.className)
        // setup() runs create, start, post-create, resume and visible, so the binding exists and
        // the initial card selection has been applied.
        val activity = Robolectric.buildActivity(IapOnboardingV2Activity::class.java, intent).setup().get()
        // Robolectric's paused looper holds posted tasks until idle() runs them, so this call lets
        // the screen finish its start-up work before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        // From the splash the annual card (clOfferSecond) is the default, unlike the viewer flow
        // in the next test, which selects clOfferMonthly.
        assertTrue(binding.clOfferSecond.isSelected)
        assertFalse(binding.clOfferMonthly.isSelected)
        // No product prices were handed to billing, so the yearly price label is still the empty
        // string.
        assertEquals("", binding.tvYearlyPrice.text.toString())

        // With no store, subscribe completes no purchase: the screen stays open and isPremium()
        // stays false.
        binding.btnSubscribe.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(app.isPremium())

        // The close button starts INVISIBLE; idleFor(3 s) below advances Robolectric's clock so
        // the delayed work that enables close can run.
        assertEquals(View.INVISIBLE, binding.ivClose.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // finish() and the Home start are checked with no idle after the click, so both happen
        // inside the click handler.
        binding.ivClose.performClick()
        assertTrue(activity.isFinishing)
        // nextStartedActivity returns the intent the shadow recorded; nothing is actually
        // launched.
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(app.isPremium())
    }

    /** The open-with viewer's paywall (PdfViewerPaywallCallback 0, layout 4) opens V2 for the intent flow: the intent block's monthly plan is chosen. */
    @Test
    fun theOpenWithPaywallChoosesTheIntentBlocksPlan() {
        // The viewer is only built, not set up; it is the Activity from which the callback starts
        // the paywall, and its shadow records that start.
        val viewer = Robolectric.buildActivity(OutPdfViewerActivity::class.java).get()
        // The callback is invoked with 4 and an empty trailing lambda, so nothing in the test runs
        // when that lambda is called.
        PdfViewerPaywallCallback(viewer, 0)(4) {}
        // The recorded intent is reused to build V2, so V2 gets exactly the extras the callback
        // set.
        val intent = shadowOf(viewer).nextStartedActivity
        assertEquals(IapOnboardingV2Activity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(IapOnboardingV2Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // These extras select the monthly card, the opposite of the splash default in the first
        // test.
        assertTrue(activity.binding.clOfferMonthly.isSelected)
        assertFalse(activity.binding.clOfferSecond.isSelected)
    }

    /** With the onboarding popup products priced, close offers the discount first (OnboardingV2ClickAction 6; the remote layout 1: showDiscountDialog); its upgrade buys nothing without a store, its close leaves the user unpaid. */
    @Test
    fun closeOffersTheDiscountWhichLeavesTheUserUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("user_selected_language", true).commit()
        val intent = Robolectric.buildActivity(SplashActivity::class.java).get().buildIapIntent(4).putExtra("from_splash", true)
        // Same splash route as the first test; prices are loaded only after setup, so the screen
        // is already up when they arrive.
        val activity = Robolectric.buildActivity(IapOnboardingV2Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Builds a map entry from a product id to a one-element list; the same price string goes
        // into two of BillingProductInfo's fields, and the other arguments are fixed.
        fun popup(id: String, price: String) = id to listOf(BillingProductInfo(id, id, null, "base", "token", price, null, price, null, 1, true, false, "", "USD"))
        // The first test loads no prices, and its close goes straight to Home; the two popup
        // products loaded here are what make close offer the discount.
        GlobalContext.get().get<BillingRepositoryImpl>().onIapPricesLoaded(mapOf(
            popup("annual_onboarding_sub_20percent_popup", "$19.99"), popup("monthly_onboarding_sub_20percent_popup", "$2.99")))
        // Three seconds covers the close button's delay, as in the first test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        activity.binding.ivClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        // Close neither finishes nor starts an activity; instead it shows a dialog, and
        // getLatestDialog() returns the one created last.
        assertNull(shadowOf(activity).nextStartedActivity)
        val offer = ShadowDialog.getLatestDialog()
        // The offer reads "$2" when the monthly popup product was loaded at "$2.99".
        assertEquals("$2", offer.findViewById<TextView>(R.id.discounted_amount_one_tv).text.toString())

        // Upgrade inside the dialog has no store to reach either, so premium is still off after
        // the idle.
        offer.findViewById<View>(R.id.upgrade_tv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(app.isPremium())
        // Only the dismissal is checked here; the V3 test also expects Home after the same close.
        offer.findViewById<View>(R.id.close_iv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(offer.isShowing)
        assertFalse(app.isPremium())
    }

    /** The remote "discount on the Nth close" (2 here): a close below the stored count goes on to Home and counts itself; the close that reaches it offers the discount. */
    @Test
    fun aRemoteCountOffersTheDiscountOnlyOnceTheClosesReachIt() {
        // The remote threshold is stored as 2 and one close is already counted, so the first close
        // in this test falls below the threshold.
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("user_selected_language", true)
            .putLong("splash_onboarding_paywall_discount_popup_display", 2L).putInt("onboard_popup_count", 1).commit()
        val intent = Robolectric.buildActivity(SplashActivity::class.java).get().buildIapIntent(4).putExtra("from_splash", true)
        fun popup(id: String, price: String) = id to listOf(BillingProductInfo(id, id, null, "base", "token", price, null, price, null, 1, true, false, "", "USD"))
        // Each call builds a fresh V2 from the same intent, reloads the popup prices, waits out
        // the close delay and closes; the two calls share only the application, its preferences
        // and the Koin singletons.
        fun closeOnce(): IapOnboardingV2Activity {
            val activity = Robolectric.buildActivity(IapOnboardingV2Activity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            GlobalContext.get().get<BillingRepositoryImpl>().onIapPricesLoaded(mapOf(
                popup("annual_onboarding_sub_20percent_popup", "$19.99"), popup("monthly_onboarding_sub_20percent_popup", "$2.99")))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            activity.binding.ivClose.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return activity
        }

        // A stored count of 1 is below 2: Home opens and this close is counted.
        val first = closeOnce()
        assertTrue(first.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(first).nextStartedActivity.component?.className)
        // With the first close counted, the threshold of 2 is reached, so this close keeps the
        // screen and shows the discount at "$2".
        val second = closeOnce()
        assertFalse(second.isFinishing)
        assertEquals("$2", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.discounted_amount_one_tv).text.toString())
        assertFalse(app.isPremium())
    }
}
