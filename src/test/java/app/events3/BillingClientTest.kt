package app.events3

import android.app.Activity
import android.app.Application
import android.os.Looper
import app.billing.ProductCatalog
import com.android.billingclient.api.BillingClient.BillingResponseCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Without a store (no Play Store under Robolectric) nothing loads and no purchase starts: the user stays unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingClientTest {
    @Test
    fun withoutStoreNothingLoadsAndNoPurchaseStarts() {
        val client = ProductCatalog(RuntimeEnvironment.getApplication()).paywall.get()
        val ready = mutableListOf<Boolean>()
        client.connectionListeners.add(object : ConnectionListener {
            override fun onBillingResponse(responseCode: Int, isReady: Boolean) { ready += isReady }
            override fun onConnectionLost() {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), ready)
        assertFalse(client.hasProductDetails("annual_main_sub"))

        var purchased = false
        var dismissedWith: Int? = null
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        client.launchPurchaseFlow(activity, "annual_main_sub", "subs", null, { purchased = true }, { _, code -> dismissedWith = code })
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(purchased)
        assertEquals(BillingResponseCode.ITEM_UNAVAILABLE, dismissedWith)
    }
}
