package app.iap

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.billing.BillingRepositoryImpl
import app.events3.BillingFlowClientImpl
import app.events3.PurchaseInfo
import com.android.billingclient.api.ProductDetails
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.setPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.activity.merge.activity.initFirebase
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
import timber.log.Timber

/** The result IAP banner on the share screen: offered to a free user when its discounted product is known, never to premium. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class IapResultBannerTest {
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /** The store's details for the banner's default (annual) offer, as the billing client would hold them. */
    private fun handTheStoreTheAnnualOffer() {
        val json = """{"productId":"annual_discount_success_screen_sub","type":"subs","title":"Annual","name":"Annual",
            "description":"","subscriptionOfferDetails":[{"basePlanId":"annual","offerIdToken":"token","offerTags":[],
            "pricingPhases":[{"priceAmountMicros":9990000,"priceCurrencyCode":"USD","formattedPrice":"$9.99",
            "billingPeriod":"P1Y","recurrenceMode":1,"billingCycleCount":0}]}]}"""
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }.newInstance(json)
        val repository = GlobalContext.get().get<app.billing.BillingRepository>()
        (repository.provider.paywall.get() as BillingFlowClientImpl).productDetailsMap[details.productId] = details
    }

    private fun startShareScreen(): ShareActivity {
        initFirebase(RuntimeEnvironment.getApplication())
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), ShareActivity::class.java)
            .putExtra("doc obj send", MyDocument("d1", "Report", "1", "1", "doc type pdf", "1", ""))
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aFreeUserSeesTheBannerAndItsTapBuysNothingOffline() {
        handTheStoreTheAnnualOffer()
        val activity = startShareScreen()

        val banner = activity.binding.ilIapBanner
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(activity.getString(R.string.last_time_only_7_off), banner.findViewById<TextView>(R.id.tvIapBannerTitle).text.toString())
        assertEquals(View.GONE, activity.binding.ilToolbar.ivPremium.visibility)

        // The tap offers the discount only online: with no connection under Robolectric no offer
        // dialog opens and nothing is bought.
        banner.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(activity.isPremium())
    }

    @Test
    fun aPurchaseTheStoreReportsHidesTheBannerAndStoresPremium() {
        handTheStoreTheAnnualOffer()
        val activity = startShareScreen()
        assertEquals(View.VISIBLE, activity.binding.ilIapBanner.visibility)

        GlobalContext.get().get<BillingRepositoryImpl>().onPurchaseVerified(PurchaseInfo("annual_discount_success_screen_sub", "token", 1_000L, true, true))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isPremium())
        assertEquals(View.GONE, activity.binding.ilIapBanner.visibility)
        assertEquals(View.GONE, activity.binding.ilIapBannerV2.visibility)
    }

    @Test
    fun aPremiumUserSeesNoBanner() {
        RuntimeEnvironment.getApplication().setPremium(true)
        handTheStoreTheAnnualOffer()
        val activity = startShareScreen()

        assertEquals(View.GONE, activity.binding.ilIapBanner.visibility)
        assertEquals(View.GONE, activity.binding.ilIapBannerV2.visibility)
    }
}
