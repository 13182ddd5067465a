/*
 * Robolectric tests of BlackFridayIapActivity with no billing store present, plus its purchase
 * listener fed by hand. The first test runs the real screen and checks the countdown format, the
 * empty price and hidden banner, and the first terms link. It then checks that a subscribe tap
 * ends in a toast while the user stays non-premium, and that the cross closes the screen. The
 * second test calls purchaseListener.onPurchasesUpdated directly with built BillingResults and a
 * JSON-built Purchase. Only the OK response stores premium, closes the screen and shows the
 * activation toast.
 */
package com.syneza.cam.scanner.free.activity.blackFirday

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The offer screen counts down, shows no price and buys nothing without a store; only a purchase the store reports makes the user premium. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = MyApplication::class)
class BlackFridayIapActivityTest {
    /**
     * Koin's global context is stopped after each test so the next application does not meet a
     * live one.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Builds a BillingResult that carries only a response code; its debug message keeps the
     * builder's default.
     */
    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    @Test
    fun countdownShowsAndNothingIsBoughtWithoutAStore() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(BlackFridayIapActivity::class.java).setup().get()
        // Two seconds of looper time let the countdown tick and the set-up callbacks run before
        // the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val binding = activity.binding
        // The countdown to midnight ticks in two-digit hours, minutes and seconds.
        assertTrue(binding.hours.text.matches(Regex("\\d\\d")))
        assertTrue(binding.seconds.text.matches(Regex("\\d\\d")))
        // No product arrives without a store: no price, no banner.
        assertEquals("", (binding.priceText as TextView).text.toString())
        assertEquals(View.GONE, binding.bannerView.visibility)

        // The links open the privacy and terms pages.
        val links = (binding.termsText.text as Spanned).getSpans(0, binding.termsText.length(), ClickableSpan::class.java)
        // The first clickable span is expected to open the privacy policy, checked by the started
        // intent's URI suffix.
        links[0].onClick(binding.termsText)
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().endsWith("privacy_policy"))

        // The purchase runs off the main thread and ends in a toast: no connection, no store, no product.
        binding.subscribeButton.performClick()
        // The loop runs up to 50 rounds, about 5 s of wall time, and stops at the first toast.
        // Sleeping lets the off-thread purchase attempt post its toast back.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.getLatestToast() != null) break
            Thread.sleep(100)
        }
        assertNotNull(ShadowToast.getLatestToast())
        // A failed purchase leaves the offer screen open.
        assertFalse(activity.isFinishing)
        assertFalse(app.isPremium())

        binding.crossIcon.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(app.isPremium())
    }

    @Test
    fun onlyAPurchaseTheStoreReportsStoresPremiumAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(BlackFridayIapActivity::class.java).setup().get()
        val listener = activity.purchaseListener
        // The purchase JSON carries a product id, state, acknowledged flag and token; its
        // signature is an empty string.
        val purchase = Purchase("""{"productId":"remove_ads_events_focused","purchaseState":0,"acknowledged":true,"purchaseToken":"t"}""", "")

        // A cancel with no purchase list and an error that does carry a purchase must both leave
        // the user non-premium and the screen open.
        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null)
        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ERROR), mutableListOf(purchase))
        assertFalse(app.isPremium())
        assertFalse(activity.isFinishing)

        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), mutableListOf(purchase))
        // The toast and finish may be posted to the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(app.isPremium())
        assertTrue(activity.isFinishing)
        assertEquals(app.getString(R.string.premium_activated), ShadowToast.getTextOfLatestToast())
    }
}
