/*
 * Drives the billing repository under Robolectric with no store connection, calling its callbacks
 * such as onPurchaseVerified, onIapPricesLoaded, onPurchaseRestored and onConnectionLost by hand.
 * Each test then checks the outcome events, the premium flow, the app-level premium and
 * ads-removed flags, and the price map. Events from the repository are collected into a list from
 * setUp onward, so each test sees every event its own calls cause, in order.
 */
package app.billing

import android.app.Activity
import android.app.Application
import android.os.Looper
import app.billing.model.BillingOutcome
import app.billing.model.Failed
import app.billing.model.PurchasedAcknowledged
import app.billing.model.RemoveAdsAcknowledged
import app.events3.BillingProductInfo
import app.events3.PurchaseInfo
import app.pdf3.PlanType
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isPremium
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingRepositoryTest {
    private lateinit var app: Application
    private lateinit var repository: BillingRepositoryImpl
    /**
     * JUnit builds a new instance for each test, so this list and the repository start fresh in
     * every test.
     */
    private val events = mutableListOf<BillingOutcome>()
    /**
     * An unconfined dispatcher resumes the collector on the emitting thread, so events reach the
     * list without a separate dispatch and the assertions need no waiting.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        repository = BillingRepositoryImpl(app, ProductCatalog(app))
        scope.launch { repository.events.collect { events += it } }
        // Idling the main looper runs anything the constructor posted there before a test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = scope.cancel()

    /**
     * Every purchase shares the same token, time and flags; only the SKU differs between the calls
     * below.
     */
    private fun purchase(sku: String) = PurchaseInfo(sku, "token", 1_000L, true, true)

    @Test
    fun withoutStoreAPurchaseFailsAndTheUserStaysUnpaid() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        repository.launchSubscriptionPurchase(activity, "annual_main_sub", null)
        repository.launchInAppPurchase(activity, "remove_ads_one_time_purchase_inter_close")
        shadowOf(Looper.getMainLooper()).idle()
        // With no store, both launches end in ITEM_UNAVAILABLE with no extra data, one event per
        // launch, and no premium, ads removal or prices are granted.
        assertEquals(List(2) { Failed(BillingResponseCode.ITEM_UNAVAILABLE, null) }, events)
        assertFalse(repository.premiumFlow.value.isPremium)
        assertFalse(app.isPremium())
        assertFalse(app.isAdsRemoved())
        assertTrue(repository.skuDetails.value.isEmpty())
    }

    @Test
    fun pricesKeepTheCheapestOfferPerSkuAndItsPlanType() {
        // Only the standard price, intro price and trial flag vary; an intro price also sets the
        // intro flag and a cycle count of 1, and a trial sets a trial period string.
        fun offer(std: Double?, intro: Double?, trial: Boolean, token: String) = BillingProductInfo(
            "annual_main_sub", "Annual", null, "base", token, std?.toString(), std, intro?.toString(), intro,
            if (intro != null) 1 else null, intro != null, trial, if (trial) "P3D" else "", "USD"
        )
        // Both annual offers have a 9.99 standard price; the one with the 1.99 intro is kept, so
        // the plan carries the "intro" token, the intro flag and no trial. The weekly SKU has no
        // offers and is left out of the map.
        repository.onIapPricesLoaded(
            mapOf(
                "annual_main_sub" to listOf(offer(9.99, null, true, "plain"), offer(9.99, 1.99, false, "intro")),
                "weekly_main_sub" to emptyList(),
            )
        )
        val plans = repository.skuDetails.value
        assertEquals(setOf("annual_main_sub"), plans.keys)
        val plan = plans.getValue("annual_main_sub")
        assertEquals(PlanType.YEAR, plan.planType)
        assertEquals("intro", plan.offerIdToken)
        assertTrue(plan.hasIntroOffer)
        assertFalse(plan.hasFreeTrial)
        assertEquals("USD", plan.priceCurrencyCode)
    }

    @Test
    fun removeAdsPurchaseRemovesAdsWhileASubscriptionMakesPremium() {
        repository.onPurchaseVerified(purchase("remove_ads_7_days_inter_close"))
        assertTrue(app.isAdsRemoved())
        assertFalse(app.isPremium())
        repository.onPurchaseVerified(purchase("annual_main_sub"))
        assertTrue(app.isPremium())
        assertTrue(repository.premiumFlow.value.isPremium)
        assertEquals(listOf(RemoveAdsAcknowledged::class, PurchasedAcknowledged::class), events.map { it::class })
    }

    @Test
    fun twoEmptyPurchaseQueriesDowngradeUnlessAPurchaseWasRestored() {
        // Reset, one lost connection, a restore of the subscription, then another lost connection
        // keeps premium; reset followed by two lost connections in a row clears it in both the app
        // flag and the flow.
        repository.onPurchaseVerified(purchase("annual_main_sub"))
        repository.reset()
        repository.onConnectionLost()
        repository.onPurchaseRestored(purchase("annual_main_sub"))
        repository.onConnectionLost()
        assertTrue(app.isPremium())

        repository.reset()
        repository.onConnectionLost()
        repository.onConnectionLost()
        assertFalse(app.isPremium())
        assertFalse(repository.premiumFlow.value.isPremium)
    }
}
