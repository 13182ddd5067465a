/*
 * Robolectric tests cover IapOnboardingV1Activity, opened from the intent that
 * SplashActivity.buildIapIntent(3) returns with from_splash added. They check the initial yearly
 * selection and layout, prices loaded from billing, a reported purchase, the trial switch under a
 * plan highlighted by Remote Config, the system back, and the discount offer on close.
 * SplashActivity is only constructed, never set up, so it serves just to build the intent. Prices
 * and purchases come from direct calls on the Koin-held BillingRepositoryImpl, and the main looper
 * is idled after each call so that iapViewModel's uiState and its effects reach the views.
 */
package com.syneza.cam.scanner.free.activity.iap.onboarding

import android.content.Context
import android.os.Looper
import app.billing.BillingRepositoryImpl
import app.events3.BillingProductInfo
import app.events3.PurchaseInfo
import app.pdf3.PlanType
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import android.widget.TextView
import android.view.View

/** The splash's paywall type 3 opens V1; yearly preselected, the monthly card selects, and close (no discount offer without a store's popup price) goes on to Home unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class IapOnboardingV1ActivityTest {
    /**
     * Stops the global Koin context so each test's application start begins fresh.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun splashTypeThreeShowsV1AndCloseSkipsTheDiscountToHome() {
        val app = RuntimeEnvironment.getApplication()
        // A stored language choice routes the final close to HomeActivity instead of the language
        // screen.
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("user_selected_language", true).commit()
        // get() without setup() skips every SplashActivity lifecycle callback, so only
        // buildIapIntent runs.
        val intent = Robolectric.buildActivity(SplashActivity::class.java).get().buildIapIntent(3).putExtra("from_splash", true)
        assertEquals(IapOnboardingV1Activity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(IapOnboardingV1Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        assertTrue(binding.clOfferYearly.isSelected)
        // getGlobalVisibleRect returns true only when some part of the switch lies on screen; the
        // Rect it fills is discarded.
        assertTrue(binding.flexibleSwitch.getGlobalVisibleRect(android.graphics.Rect())) // shown, not pushed off by a separator
        assertEquals("Terms conditions", binding.tvTermsSubscription.text.toString()) // the links carry their words

        binding.clOfferMonthly.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.clOfferMonthly.isSelected)
        assertFalse(binding.clOfferYearly.isSelected)
        // The card tap also moves iapViewModel's uiState to MONTH, so the view and the state
        // agree.
        assertEquals(PlanType.MONTH, activity.iapViewModel.uiState.value.selectedPlan)

        // Three seconds of looper time pass before the close, the same wait that the back and
        // discount tests use.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        binding.ivClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(app.isPremium())
    }

    /** No price without a store; the prices a load hands the billing repository show in the plan cards (".00" cut). */
    @Test
    fun pricesFromBillingShowInThePlanCards() {
        val intent = Robolectric.buildActivity(SplashActivity::class.java).get().buildIapIntent(3).putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(IapOnboardingV1Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        // Before any load both price fields are empty, because no store supplies prices.
        assertEquals("", binding.txtMonthlyPrice.text.toString())
        assertEquals("", binding.txtAnnuallyPrice.text.toString())

        fun plan(sku: String, price: String) = sku to listOf(
            BillingProductInfo(sku, sku, null, "base", "token", price, null, null, null, null, false, false, "", "USD")
        )
        // Prices are shown as loaded except for a whole amount: "$4.99" and "$1.99" stay as they
        // are, while "$29.00" loses ".00" and shows as "$29".
        GlobalContext.get().get<BillingRepositoryImpl>().onIapPricesLoaded(
            mapOf(plan("monthly_sub_no_trial", "$4.99"), plan("annual_sub_no_trial", "$29.00"), plan("weekly_sub_no_trial", "$1.99"))
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("$4.99", binding.txtMonthlyPrice.text.toString())
        assertEquals("$29", binding.txtAnnuallyPrice.text.toString())
        // The weekly product fills txtWeeklyPrice, a third card beside the monthly and annual
        // ones.
        assertEquals("$1.99", binding.txtWeeklyPrice.text.toString())
        assertFalse(RuntimeEnvironment.getApplication().isPremium())
    }

    /** A purchase the test reports reaches the screen through its effect collector (IapStateCollector): premium stored, screen closed. */
    @Test
    fun aPurchaseTheStoreReportsStoresPremiumAndClosesThroughIapStateCollector() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Robolectric.buildActivity(SplashActivity::class.java).get().buildIapIntent(3).putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(IapOnboardingV1Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(app.isPremium())
        // Only the test's own call reports a purchase.
        GlobalContext.get().get<BillingRepositoryImpl>().onPurchaseVerified(PurchaseInfo("annual_sub_no_trial", "token", 1_000L, true, true))
        // The verified annual_sub_no_trial report is delivered on the main looper, so premium and
        // finishing are checked only after idle().
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(app.isPremium())
        assertTrue(activity.isFinishing)
    }

    /** The trial switch (CallbackDispatcher 1) on the lifetime plan, which Remote Config highlights, turns back off. */
    @Test
    fun trialSwitchOnTheLifetimePlanTurnsBackOff() {
        val app = RuntimeEnvironment.getApplication()
        // Remote Config's getInstance() needs a default FirebaseApp, so one is initialized before
        // the defaults are stored.
        FirebaseApp.initializeApp(
            app,
            FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef").setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        // The highlighted plan sits under splash_onboarding_paywall in the same monetization
        // config key that the routing tests use.
        val stored = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("pdf_scanner_monetization_config" to
            """{"splash_onboarding_paywall":{"new_splash_onboarding_paywall_screen_highlighted_plan":"lifetime"}}"""))
        // This is a bounded wait for the defaults task: idle, sleep 10 ms, and stop on completion
        // or after 30 000 ms.
        val until = System.currentTimeMillis() + 30_000
        while (!stored.isComplete && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Past the manager's refresh cooldown, so the screen's read takes the new value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val intent = Robolectric.buildActivity(SplashActivity::class.java).get().buildIapIntent(3).putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(IapOnboardingV1Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The "lifetime" highlight is read as PlanType.INAPP, the plan selected when the screen
        // opens.
        assertEquals(PlanType.INAPP, activity.iapViewModel.uiState.value.selectedPlan)
        val switch = activity.binding.flexibleSwitch
        assertFalse(switch.isChecked)

        // Switching the trial on in code, with no touch, is reverted once the looper idles while
        // INAPP is selected. This test asserts no toast.
        switch.isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(switch.isChecked)
        assertFalse(app.isPremium())
    }

    /** The system back runs the close flow (V1ExitHandler 1), as the close icon does: on to Home unpaid. */
    @Test
    fun backGoesOnToHomeUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("user_selected_language", true).commit()
        val intent = Robolectric.buildActivity(SplashActivity::class.java).get().buildIapIntent(3).putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(IapOnboardingV1Activity::class.java, intent).setup().get()
        // Three seconds of looper time pass from setup before back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Back runs the same close route as the close icon, finishing the screen and starting
        // HomeActivity.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(app.isPremium())
    }

    /** With the onboarding popup products priced, close offers the discount first (V1ExitHandler, the remote layout 1: showDiscountDialog); its close goes on to Home unpaid. */
    @Test
    fun closeOffersTheDiscountWhoseCloseGoesOnToHomeUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("user_selected_language", true).commit()
        val intent = Robolectric.buildActivity(SplashActivity::class.java).get().buildIapIntent(3).putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(IapOnboardingV1Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Both popup products get the same value as price and intro price, with the trial flag
        // true.
        fun popup(id: String, price: String) = id to listOf(BillingProductInfo(id, id, null, "base", "token", price, null, price, null, 1, true, false, "", "USD"))
        GlobalContext.get().get<BillingRepositoryImpl>().onIapPricesLoaded(mapOf(
            popup("annual_onboarding_sub_20percent_popup", "$19.99"), popup("monthly_onboarding_sub_20percent_popup", "$2.99")))
        // Three seconds pass so the close icon answers the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        activity.binding.ivClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        val offer = ShadowDialog.getLatestDialog()
        // "$2" is the monthly popup's "$2.99" with its cents dropped, the same figure the other
        // onboarding screen shows.
        assertEquals("$2", offer.findViewById<TextView>(R.id.discounted_amount_one_tv).text.toString())

        // The offer's close completes the flow: the screen finishes and HomeActivity is started,
        // still unpaid.
        offer.findViewById<View>(R.id.close_iv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(app.isPremium())
    }
}
