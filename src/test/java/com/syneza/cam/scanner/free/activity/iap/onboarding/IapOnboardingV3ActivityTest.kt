/*
 * Robolectric tests for IapOnboardingV3Activity, reached through the splash's buildIapIntent(5).
 * They cover the default yearly card, a switch to the weekly card seen both in the binding and in
 * viewModel.uiState, a subscribe that leaves isPremium false, and close to Home after the delay.
 * Once the popup products are priced, close instead shows the discount dialog. The last test keeps
 * the ActivityController so it can recreate the screen while the timer discount layout is showing.
 * Koin is stopped after each test because its global context outlives the per-test application.
 */
package com.syneza.cam.scanner.free.activity.iap.onboarding

import android.content.Context
import android.os.Looper
import android.widget.TextView
import app.billing.BillingRepositoryImpl
import app.events3.BillingProductInfo
import app.pdf3.PlanType
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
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
import com.syneza.cam.scanner.free.R

/** The splash's paywall type 5 opens V3; the weekly card (V3 alone offers it) selects, the weekly product buys nothing without a store, close goes on to Home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class IapOnboardingV3ActivityTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun splashTypeFiveShowsV3WhoseWeeklyPlanStaysUnpaidAndClosesToHome() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("user_selected_language", true).commit()
        // Type 5 routes to V3, as asserted next, where type 4 routes to V2.
        val intent = Robolectric.buildActivity(SplashActivity::class.java).get().buildIapIntent(5).putExtra("from_splash", true)
        assertEquals(IapOnboardingV3Activity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(IapOnboardingV3Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        // The yearly card is selected before any tap.
        assertTrue(binding.clOfferYearly.isSelected)

        binding.clOfferWeekly.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.clOfferWeekly.isSelected)
        assertFalse(binding.clOfferYearly.isSelected)
        // The view model's selectedPlan follows the card tap, so after the idle the card's
        // selected state and the view model's plan agree.
        assertEquals(PlanType.WEEKLY, activity.viewModel.uiState.value.selectedPlan)
        // Subscribing to the weekly product without a store keeps the screen open and the user
        // unpaid.
        binding.btnSubscribe.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(app.isPremium())

        // Advances the clock 3 s, past the close delay, before close is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        binding.ivClose.performClick()
        // Finishing is checked straight after the click with no idle, so close acts synchronously.
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(app.isPremium())
    }

    /** With the onboarding popup products priced, close offers the discount first (IapOnboardingV3Callback, the remote layout 1: showDiscountDialog); its close goes on to Home unpaid. */
    @Test
    fun closeOffersTheDiscountWhoseCloseGoesOnToHomeUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("user_selected_language", true).commit()
        val intent = Robolectric.buildActivity(SplashActivity::class.java).get().buildIapIntent(5).putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(IapOnboardingV3Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        fun popup(id: String, price: String) = id to listOf(BillingProductInfo(id, id, null, "base", "token", price, null, price, null, 1, true, false, "", "USD"))
        // The same two popup products as in the V2 tests, loaded after setup.
        GlobalContext.get().get<BillingRepositoryImpl>().onIapPricesLoaded(mapOf(
            popup("annual_onboarding_sub_20percent_popup", "$19.99"), popup("monthly_onboarding_sub_20percent_popup", "$2.99")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        activity.binding.ivClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Close keeps the screen and shows the discount dialog instead of navigating.
        assertFalse(activity.isFinishing)
        val offer = ShadowDialog.getLatestDialog()
        assertEquals("$2", offer.findViewById<TextView>(R.id.discounted_amount_one_tv).text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)

        // This dialog close goes beyond dismissing: after the idle the screen is finishing and
        // Home has been started.
        offer.findViewById<android.view.View>(R.id.close_iv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(app.isPremium())
    }

    /** The timer layout of the discount (DiscountTimerDialog) shows its prices again after the screen is recreated, as on a rotation. */
    @Test
    fun theTimerDiscountKeepsItsPricesWhenTheScreenIsRecreated() {
        val app = RuntimeEnvironment.getApplication()
        // Layout variant 2 picks the timer layout, whose price view is discounted_amount_tv rather
        // than discounted_amount_one_tv.
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("user_selected_language", true)
            .putLong("discount_popup_layout_variant", 2L).commit()
        val intent = Robolectric.buildActivity(SplashActivity::class.java).get().buildIapIntent(5).putExtra("from_splash", true)
        // The controller is kept, not just the activity, because recreate() needs it and
        // controller.get() then returns the new instance.
        val controller = Robolectric.buildActivity(IapOnboardingV3Activity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        fun popup(id: String, price: String) = id to listOf(BillingProductInfo(id, id, null, "base", "token", price, null, price, null, 1, true, false, "", "USD"))
        GlobalContext.get().get<BillingRepositoryImpl>().onIapPricesLoaded(mapOf(
            popup("annual_onboarding_sub_20percent_popup", "$19.99"), popup("monthly_onboarding_sub_20percent_popup", "$2.99")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        controller.get().binding.ivClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The same "$2" the default layout shows, read here from the timer layout's
        // discounted_amount_tv.
        assertEquals("$2", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.discounted_amount_tv).text.toString())

        // recreate() destroys and rebuilds the activity as a configuration change would; no prices
        // are loaded again, so the price must survive on its own.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Reads the dialog created last, after the recreation and the idle.
        assertEquals("$2", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.discounted_amount_tv).text.toString())
    }
}
