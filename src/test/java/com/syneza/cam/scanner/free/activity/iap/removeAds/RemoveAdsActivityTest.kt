/*
 * Robolectric tests for RemoveAdsActivity, reached through createRemoveAdsIntent when the control
 * model has isShow = false. The first test checks that opening resets the interstitial count, that
 * card taps move a single selection, and that subscribe and close grant no ad removal. The second
 * hands two remove-ads products to the Koin billing repository and reads the formatted prices and
 * the trial button text.
 */
package com.syneza.cam.scanner.free.activity.iap.removeAds

import android.os.Looper
import app.billing.BillingRepositoryImpl
import app.events3.BillingProductInfo
import app.pdf3.createRemoveAdsIntent
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.getIpuCount
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.setIpuCount
import com.syneza.cam.scanner.free.MyApplication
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

/** With RevenueCat off the router opens the Play remove-ads screen; a plan can be picked, nothing is bought without a store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class RemoveAdsActivityTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun routerOpensRemoveAdsAndNoPurchaseWithoutStore() {
        val app = RuntimeEnvironment.getApplication()
        // A nonzero count is set first, so that the reset on opening can be seen.
        app.setIpuCount(3)
        val intent = createRemoveAdsIntent(app, RevenueCatControlModel(isShow = false))
        assertEquals(RemoveAdsActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(RemoveAdsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        // Setup alone took the count from 3 to 0.
        assertEquals(0, app.getIpuCount())
        // The remote config's default highlights the weekly plan.
        assertTrue(binding.clWeeklyPrice.isSelected)

        // Selection is exclusive: picking the one-time card clears the weekly one.
        binding.clOneTimePrice.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.clOneTimePrice.isSelected)
        assertFalse(binding.clWeeklyPrice.isSelected)

        binding.btnSubNow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(app.isAdsRemoved())

        // There is no idle after the click, so finish happens inside the click handler.
        binding.ivClose.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(app.isAdsRemoved())
    }

    /** No price without a store; the remove-ads plans' prices a load hands the billing repository show in the cards (".00" cut), the weekly trial on the button. */
    @Test
    fun pricesFromBillingShowInThePlanCards() {
        val app = RuntimeEnvironment.getApplication()
        val intent = createRemoveAdsIntent(app, RevenueCatControlModel(isShow = false))
        val activity = Robolectric.buildActivity(RemoveAdsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        assertEquals("", binding.weeklyPriceText.text.toString())
        assertEquals("", binding.lifetimePriceText.text.toString())

        // trial = true gives the product the ISO-8601 period "P3D"; false leaves the period empty.
        fun plan(sku: String, price: String, trial: Boolean) = sku to listOf(
            BillingProductInfo(sku, sku, null, "base", "token", price, null, null, null, null, false, trial, if (trial) "P3D" else "", "USD")
        )
        GlobalContext.get().get<BillingRepositoryImpl>().onIapPricesLoaded(
            mapOf(plan("remove_ads_7_days_inter_close", "$1.99", true), plan("remove_ads_one_time_purchase_inter_close", "$9.00", false))
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("$1.99", binding.weeklyPriceText.text.toString())
        // "$9.00" shows as "$9", while "$1.99" is kept whole.
        assertEquals("$9", binding.lifetimePriceText.text.toString())
        // The button text is that string resource formatted with "3", the day count of "P3D".
        assertEquals(activity.getString(2131953292, "3"), binding.btnSubNow.text.toString())
        assertFalse(app.isAdsRemoved())
    }
}
