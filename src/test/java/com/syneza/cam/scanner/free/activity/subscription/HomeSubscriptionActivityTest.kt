/*
 * Robolectric tests of HomeSubscriptionActivity. One test routes to it with createPaywallIntent
 * while Remote Config asks for main paywall layout 1, then checks the preselected yearly plan and
 * that continue and close leave the user unpaid. Another checks that a verified purchase leads to
 * a pending reminder's camera. A third checks how loaded prices are shown on the plans. Prices and
 * purchases reach the screen only through direct calls on the BillingRepositoryImpl that Koin
 * holds, so no store is involved, and tearDown stops Koin after each test.
 */
package com.syneza.cam.scanner.free.activity.subscription

import android.content.Intent
import android.os.Looper
import java.time.Duration
import app.billing.BillingRepositoryImpl
import app.events3.BillingProductInfo
import app.events3.PurchaseInfo
import app.launch.CachedReferenceHolder
import app.pdf3.PlanType
import app.pdf3.createPaywallIntent
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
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

/** With the remote main paywall on layout 1 the router opens the home subscription paywall; it preselects the yearly plan, buys nothing without a store, and closes unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class HomeSubscriptionActivityTest {
    /**
     * Each test's application starts Koin again, so the global context is stopped after every
     * test.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun routerOpensLayoutOneWhichBuysNothingWithoutStore() {
        val app = RuntimeEnvironment.getApplication()
        // Only this test calls initializeApp; Remote Config's getInstance below needs a default
        // Firebase app.
        FirebaseApp.initializeApp(
            app,
            FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef").setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        // The monetization config as Remote Config hands it in: the main paywall on layout variant 1.
        val stored = FirebaseRemoteConfig.getInstance()
            .setDefaultsAsync(mapOf("pdf_scanner_monetization_config" to """{"main_paywall":{"main_paywall_screen_layout_variant":1}}"""))
        // Polls the defaults task for up to 30 s, idling the main looper so its completion is
        // delivered.
        val until = System.currentTimeMillis() + 30_000
        while (!stored.isComplete && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Past the manager's refresh cooldown, so the router's read takes the new value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // The router is called with a default RevenueCatControlModel; the class it names shows
        // which layout it chose.
        val intent = createPaywallIntent(app, RevenueCatControlModel())
        assertEquals(HomeSubscriptionActivity::class.java.name, intent.component?.className)
        // The screen is built from the router's own intent, not from a hand-made one.
        val activity = Robolectric.buildActivity(HomeSubscriptionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The preselection must agree in both places: the activity's planState and the view
        // model's state flow.
        assertEquals(PlanType.YEAR, activity.planState.selectedPlan)
        assertEquals(PlanType.YEAR, activity.viewModel.stateFlow.value.selectedPlan)

        // With no store connected, continue starts no purchase: the screen stays open and the user
        // is not premium.
        activity.binding.viewContinueSubscription.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(app.isPremium())

        // Close finishes the screen at once and grants nothing.
        activity.binding.ivClose.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(app.isPremium())
    }

    /** A purchase goes on as startDocsActivity does: to a pending reminder's destination (here the utility reminder's camera) instead of Home. */
    @Test
    fun aPurchaseGoesOnToThePendingReminderDestination() {
        val app = RuntimeEnvironment.getApplication()
        // The pending flag is set before the screen exists, so the screen reads it when the
        // purchase comes in.
        CachedReferenceHolder.utilityReminderPending = true
        val activity = Robolectric.buildActivity(HomeSubscriptionActivity::class.java, Intent(app, HomeSubscriptionActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the test's own call reports a purchase.
        GlobalContext.get().get<BillingRepositoryImpl>().onPurchaseVerified(PurchaseInfo("annual_main_sub", "token", 1_000L, true, true))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(app.isPremium())
        // The next screen is the camera, marked as opened from the utility reminder.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("extra_source_utility_reminder", false))
        // The pending flag is cleared once the camera is started, so the reminder is not followed
        // twice.
        assertFalse(CachedReferenceHolder.utilityReminderPending)
        assertTrue(activity.isFinishing)
    }

    /** The plans' prices a load hands the billing repository show on the paywall (".00" cut, the yearly price per month rounded up with its currency). */
    @Test
    fun pricesFromBillingShowOnThePlans() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(HomeSubscriptionActivity::class.java, Intent(app, HomeSubscriptionActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Builds a map entry from a sku to one BillingProductInfo carrying the formatted price,
        // the numeric amount and the currency code "USD".
        fun plan(sku: String, price: String, amount: Double) = sku to listOf(
            BillingProductInfo(sku, sku, null, "base", "token", price, amount, null, null, null, false, false, "", "USD")
        )
        // Prices are pushed into the repository after the screen is set up; the screen's observer
        // updates the texts on the next idle.
        GlobalContext.get().get<BillingRepositoryImpl>().onIapPricesLoaded(
            mapOf(plan("monthly_0", "$4.00", 4.0), plan("yearly_0", "$59.99", 59.99), plan("remove_ads_0", "$9.99", 9.99))
        )
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        // "$4.00" has its ".00" cut and shows as "$4".
        assertEquals("$4 / " + activity.getString(R.string.mo), binding.monthlyPriceText.text.toString())
        // "$59.99" has no ".00" to cut and shows unchanged with the yearly suffix.
        assertEquals("$59.99 / " + activity.getString(R.string.yr), binding.annualPriceText.text.toString())
        // The monthly hint uses the currency code and the yearly amount per month rounded up:
        // 59.99 / 12 ≈ 4.9992, shown as 5.
        assertEquals("(USD 5 / " + activity.getString(R.string.mo) + ")", binding.monthlyHintText.text.toString())
        // The remove-ads sku's price shows with the lifetime suffix.
        assertEquals("$9.99 / " + activity.getString(R.string.lifetime), binding.discountPriceText.text.toString())
        assertFalse(app.isPremium())
    }
}
