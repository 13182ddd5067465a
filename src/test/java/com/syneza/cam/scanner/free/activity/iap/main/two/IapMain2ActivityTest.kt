/*
 * Robolectric tests drive IapMain2Activity through routing, plan selection, subscribe, close, back
 * and the discount offer. Billing events come from direct calls on the BillingRepositoryImpl held
 * in the Koin context: onIapPricesLoaded supplies prices and onPurchaseVerified reports a
 * purchase. After each call the main looper is idled, so the view model's stateFlow and its
 * effects reach the views and the activity before the checks. A finishing activity stands for a
 * completed close, and isPremium on the application shows whether anything was bought.
 */
package com.syneza.cam.scanner.free.activity.iap.main.two

import android.content.Intent
import android.os.Looper
import app.billing.BillingRepositoryImpl
import app.events3.BillingProductInfo
import app.events3.PurchaseInfo
import java.time.Duration
import app.pdf3.PlanType
import app.pdf3.createPaywallIntent
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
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

/** With the remote main paywall on layout 3 the router falls through to IapMain2Activity; monthly is preselected, the yearly offer can be picked, subscribe buys nothing without a store, and close (after its delay) leaves unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class IapMain2ActivityTest {
    /**
     * The global Koin context is stopped after each test, since every test here reaches
     * BillingRepositoryImpl through GlobalContext.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun routerFallsThroughToMain2WhichBuysNothingWithoutStore() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(
            app,
            FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef").setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        // Variant 3 is the value under test; the check on the intent's component shows which
        // activity it resolves to.
        val stored = FirebaseRemoteConfig.getInstance()
            .setDefaultsAsync(mapOf("pdf_scanner_monetization_config" to """{"main_paywall":{"main_paywall_screen_layout_variant":3}}"""))
        // This is the same bounded wait as the other routing test: idle the looper, sleep 10 ms,
        // and stop on completion or after 30 000 ms.
        val until = System.currentTimeMillis() + 30_000
        while (!stored.isComplete && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Past the manager's refresh cooldown, so the router's read takes the new value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val intent = createPaywallIntent(app, RevenueCatControlModel())
        assertEquals(IapMain2Activity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(IapMain2Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Monthly is preselected both in viewModel's state and on the clOfferMonthly card.
        assertEquals(PlanType.MONTH, activity.viewModel.stateFlow.value.selectedPlan)
        assertTrue(activity.binding.clOfferMonthly.isSelected)

        // Unlike IapMainActivity's test, this one idles after the click before checking. That lets
        // a selection that travels through the state flow reach both offer cards.
        activity.binding.clOfferYearly.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlanType.YEAR, activity.viewModel.stateFlow.value.selectedPlan)
        assertTrue(activity.binding.clOfferYearly.isSelected)
        assertFalse(activity.binding.clOfferMonthly.isSelected)

        // Without a store the subscribe tap starts no purchase, so the screen stays open and
        // unpaid.
        activity.binding.btnSubscribe.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(app.isPremium())

        // The close icon answers once it shows, after its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // No idle() follows this click, so the finish happens inside the click handler itself.
        activity.binding.ivClose.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(app.isPremium())
    }

    @Test
    fun aPurchaseTheStoreReportsStoresPremiumAndClosesThroughTheEffectCollector() {
        val app = RuntimeEnvironment.getApplication()
        // A plain intent opens the screen directly, so no Remote Config setup or routing is
        // involved.
        val activity = Robolectric.buildActivity(IapMain2Activity::class.java, Intent(app, IapMain2Activity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(app.isPremium())
        // Only the test's own call reports a purchase.
        GlobalContext.get().get<BillingRepositoryImpl>().onPurchaseVerified(PurchaseInfo("monthly_main_sub", "token", 1_000L, true, true))
        // idle() lets the verified purchase travel from the repository to the activity's
        // collector. Only after that are premium and finishing observable.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(app.isPremium())
        assertTrue(activity.isFinishing)
    }

    /** No price without a store; the one-time plan's price a load hands the billing repository shows on its card (the state's IapMain2Collector 0), still unpaid. */
    @Test
    fun theOneTimePriceFromBillingShowsOnItsCard() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(IapMain2Activity::class.java, Intent(app, IapMain2Activity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Before any price load the footer is empty, because nothing queries a store.
        assertEquals("", activity.binding.footerView.text.toString())

        val id = "life_time_splash_in_app_purchase"
        // This builds one map entry: a product id mapped to a single-item list of
        // BillingProductInfo with that id, the given price and USD.
        fun plan(sku: String, price: String) = sku to listOf(BillingProductInfo(sku, sku, null, "base", "token", price, null, null, null, 1, false, false, "", "USD"))
        // Two products are loaded. The lifetime price "$9.99" fills footerView unchanged. The
        // annual "$29.99" fills headerBinding with a per-year suffix, giving "$29.99/year".
        GlobalContext.get().get<BillingRepositoryImpl>().onIapPricesLoaded(mapOf(plan(id, "$9.99"), plan("annual_sub_no_trial", "$29.99")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("$9.99", activity.binding.footerView.text.toString())
        assertEquals("$29.99/year", activity.binding.headerBinding.text.toString()) // the yearly card, per year
        assertFalse(app.isPremium())
    }

    /** With the main plans and their popup offers priced, close offers the discount first (app/iap3's click action 9 and show handler; the remote layout 1, showDiscountDialog); the offer's close leaves unpaid. */
    @Test
    fun closeOffersTheDiscountWhoseCloseLeavesUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(IapMain2Activity::class.java, Intent(app, IapMain2Activity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The boolean after the count follows intro != null, so only the two _20percent_popup
        // products carry an intro price.
        fun plan(id: String, price: String, intro: String?) = id to listOf(BillingProductInfo(id, id, null, "base", "token", price, null, intro, null, 1, intro != null, false, "", "USD"))
        GlobalContext.get().get<BillingRepositoryImpl>().onIapPricesLoaded(mapOf(
            plan("monthly_main_sub", "$4.99", null), plan("annual_main_sub", "$29.99", null),
            plan("monthly_main_sub_20percent_popup", "$4.99", "$2.99"), plan("annual_main_sub_20percent_popup", "$29.99", "$19.99")))
        // Four seconds of looper time pass, so the close icon is shown and answers the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        // With popup prices loaded, the first close does not finish. It opens the offer dialog,
        // which ShadowDialog then reports as the latest one.
        activity.binding.ivClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        val offer = ShadowDialog.getLatestDialog()
        // The dialog's title is checked against a named string resource.
        assertEquals(app.getString(R.string.string_7f13080c), offer.findViewById<android.widget.TextView>(R.id.title_tv).text.toString())
        // The expected "$19" is the annual popup's intro price "$19.99" with its cents dropped.
        assertEquals("\$19", offer.findViewById<android.widget.TextView>(R.id.discounted_amount_one_tv).text.toString())

        // Closing the offer then completes the close of the paywall itself, still unpaid.
        offer.findViewById<android.view.View>(R.id.close_iv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertFalse(app.isPremium())
    }

    /** The system back runs handleBackPress (the close routing): opened from the splash, it goes on to Home, unpaid. */
    @Test
    fun backFromTheSplashGoesOnToHomeUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        // The from_splash extra makes the close route continue to HomeActivity.
        // nextStartedActivity shows which activity was launched.
        val intent = Intent(app, IapMain2Activity::class.java).putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(IapMain2Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Only an idle() precedes this back press, with no four-second advance. Here back is
        // honoured straight after setup, unlike the main paywall's back test.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        assertFalse(app.isPremium())
    }
}
