/*
 * Robolectric tests open IapOnboardingActivity with launch extras like the splash's and cover its
 * plan cards, subscribe, the trial switch, close and the discount offer. Where the close route
 * matters, a stored language choice sends the close on to HomeActivity. Billing input comes only
 * from the tests' own calls on the BillingRepositoryImpl from the Koin context. So no plan has a
 * trial, and nothing is bought unless a test reports it. Each action is followed by idling the
 * main looper before checking selection, finishing, the next started activity or premium state.
 */
package com.syneza.cam.scanner.free.activity.iap.onboarding

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.syneza.cam.scanner.free.R
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import app.billing.BillingRepositoryImpl
import app.events3.PurchaseInfo
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import app.events3.BillingProductInfo
import java.time.Duration
import org.robolectric.shadows.ShadowToast

/** The onboarding paywall as the splash opens it shows its plans, buys nothing without a store, and closing goes on to Home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class IapOnboardingActivityTest {
    /**
     * Stops Koin after every test so each test starts with a fresh context and repository.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun paywallShowsPlansStaysUnpaidAndClosingOpensHome() {
        val app = RuntimeEnvironment.getApplication()
        // A language already chosen: the close goes on to Home rather than the language screen.
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("user_selected_language", true).commit()
        // Three extras describe this launch: the feature name, the overall paywall source and
        // from_splash.
        val intent = Intent(app, IapOnboardingActivity::class.java)
            .putExtra("key_feature_name", "splash_screen")
            .putExtra("extra_overall_paywall_source", "onboarding_first_session")
            .putExtra("from_splash", true)
        // No idle() precedes the first checks, so visibility and the initial selection are already
        // set by setup().
        val activity = Robolectric.buildActivity(IapOnboardingActivity::class.java, intent).setup().get()
        val binding = activity.binding
        assertEquals(View.VISIBLE, binding.clOfferMonthly.visibility)
        assertEquals(View.VISIBLE, binding.clOfferSecond.visibility)
        // The splash onboarding block highlights the annual plan, the second offer.
        assertTrue(binding.clOfferSecond.isSelected)

        // Tapping monthly moves the selected flag off the second offer, so exactly one card is
        // selected.
        binding.clOfferMonthly.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.clOfferMonthly.isSelected)
        assertFalse(binding.clOfferSecond.isSelected)
        // Without a store, subscribe buys nothing: the activity stays open and unpaid.
        binding.btnSubscribe.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(app.isPremium())

        // No clock advance comes before this close. One idle() is enough for the screen to finish
        // and start HomeActivity.
        binding.ivClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(app.isPremium())
    }

    @Test
    fun aPurchaseTheStoreReportsStoresPremiumAndClosesThroughTheEffectCollector() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, IapOnboardingActivity::class.java).putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(IapOnboardingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(app.isPremium())
        // Only the test's own call reports a purchase.
        GlobalContext.get().get<BillingRepositoryImpl>().onPurchaseVerified(PurchaseInfo("annual_onboarding_sub", "token", 1_000L, true, true))
        // The verified annual_onboarding_sub report reaches the screen on the main looper. Premium
        // and finishing are therefore read after idle().
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(app.isPremium())
        assertTrue(activity.isFinishing)
    }

    /** The trial switch (CallbackDispatcher 0): on a plan without a trial (none has one without a store) it turns back off, and after a touch a toast says so. */
    @Test
    fun trialSwitchOnAPlanWithoutATrialTurnsBackOff() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, IapOnboardingActivity::class.java).putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(IapOnboardingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val switch = activity.binding.switchTrial
        // A change made in code before any touch is reverted at once and shows no toast, so the
        // toast depends on a touch first.
        switch.isChecked = true
        assertFalse(switch.isChecked)
        assertEquals(null, ShadowToast.getLatestToast())

        // An ACTION_DOWN at (1, 1) counts as the user's touch. The same change is reverted again,
        // and after idle() a toast appears.
        switch.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        switch.isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(switch.isChecked)
        // The toast's text is read from toast_text in its custom view and compared with a string
        // resource fetched by numeric id.
        assertEquals(activity.getString(2131953344), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
    }

    /** With the onboarding popup products priced, close offers the layout-1 discount first (OnboardingCallback: showDiscountDialog); its close goes on to Home unpaid. */
    @Test
    fun closeOffersTheDiscountWhoseCloseGoesOnToHomeUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        // A stored language choice sends the final close on to HomeActivity.
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("user_selected_language", true).commit()
        val intent = Intent(app, IapOnboardingActivity::class.java)
            .putExtra("extra_overall_paywall_source", "onboarding_first_session").putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(IapOnboardingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Each popup product gets the same value as both its price and its intro price, with the
        // trial flag true.
        fun popup(id: String, price: String) = id to listOf(BillingProductInfo(id, id, null, "base", "token", price, null, price, null, 1, true, false, "", "USD"))
        GlobalContext.get().get<BillingRepositoryImpl>().onIapPricesLoaded(mapOf(
            popup("annual_onboarding_sub_20percent_popup", "$19.99"), popup("monthly_onboarding_sub_20percent_popup", "$2.99")))
        // Three seconds of looper time pass before the close icon is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        activity.binding.ivClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        val offer = ShadowDialog.getLatestDialog()
        // The expected "$2" is the monthly popup's "$2.99" with its cents dropped. The main
        // paywalls show the annual popup's price instead.
        assertEquals("$2", offer.findViewById<android.widget.TextView>(R.id.discounted_amount_one_tv).text.toString())

        // Closing the offer finishes the onboarding screen and continues to HomeActivity, still
        // unpaid.
        offer.findViewById<View>(R.id.close_iv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(app.isPremium())
    }
}
