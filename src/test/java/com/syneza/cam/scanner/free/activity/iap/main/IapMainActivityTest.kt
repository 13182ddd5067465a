/*
 * Robolectric tests open IapMainActivity and walk through its flows: plan selection, the continue
 * tap, the delayed close icon, the system back and the discount offer. After each step they check
 * whether the screen stays open or finishes, and that the application never reports premium. Each
 * test builds the activity with setup(), then idles the paused main looper so that posted work and
 * state updates reach the views before any assertion. idleFor moves the looper clock forward for
 * anything that waits on a delay. Only the routing test seeds Remote Config, so that
 * createPaywallIntent lands on this activity.
 */
package com.syneza.cam.scanner.free.activity.iap.main

import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import app.pdf3.PlanType
import app.pdf3.createPaywallIntent
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.MyApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.koin.core.context.GlobalContext
import com.syneza.cam.scanner.free.R
import app.events3.BillingProductInfo
import app.billing.BillingRepositoryImpl

/** With the remote main paywall on layout 2 the router opens IapMainActivity; monthly is preselected, the yearly tap selects its card with the plain continue text, continue buys nothing without a store, and close (shown after its delay) leaves unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class IapMainActivityTest {
    /**
     * Stops the global Koin context after every test. The next test's application start then
     * begins a fresh context instead of meeting one already started, and the repository the tests
     * read through GlobalContext carries no state across tests.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun routerOpensMainPaywallWhichBuysNothingWithoutStore() {
        val app = RuntimeEnvironment.getApplication()
        // FirebaseRemoteConfig.getInstance() works on the default FirebaseApp, so a default app is
        // initialized first from options built in place.
        FirebaseApp.initializeApp(
            app,
            FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef").setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        // The monetization config is stored as an in-app default rather than a fetched value, so
        // the router reads main_paywall_screen_layout_variant as 2 without any network call.
        val stored = FirebaseRemoteConfig.getInstance()
            .setDefaultsAsync(mapOf("pdf_scanner_monetization_config" to """{"main_paywall":{"main_paywall_screen_layout_variant":2}}"""))
        // setDefaultsAsync finishes asynchronously, so the loop idles the main looper and sleeps
        // 10 ms between checks. It stops once the task completes or 30 000 ms pass. A timeout is
        // not asserted here; the check on the intent's component is what fails if the default
        // never lands.
        val until = System.currentTimeMillis() + 30_000
        while (!stored.isComplete && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // createPaywallIntent picks the target activity from the stored layout variant. Comparing
        // the component's class name proves that variant 2 resolves to this screen.
        val intent = createPaywallIntent(app, RevenueCatControlModel())
        assertEquals(IapMainActivity::class.java.name, intent.component?.className)
        // setup() drives create, start, resume and visible. The idle() that follows delivers
        // whatever the view model posted, so the binding shows the initial state.
        val activity = Robolectric.buildActivity(IapMainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        // The preselection is checked twice: in the view model's state, and as the selected flag
        // on centerPanel, the monthly card.
        assertEquals(PlanType.MONTH, activity.paywallViewModel.stateFlow.value.selectedPlan)
        assertTrue(binding.centerPanel.isSelected)
        // The title is compared with a string resource fetched by its numeric id. The same
        // comparison after the yearly tap shows that switching plans leaves this text unchanged.
        assertEquals(activity.getString(2131951922), binding.titleText.text.toString())

        // No idle() runs between this click and its checks, so the switch to YEAR and the move of
        // the selected flag from centerPanel to rightPanel happen synchronously inside the click.
        binding.rightPanel.performClick()
        assertEquals(PlanType.YEAR, activity.paywallViewModel.stateFlow.value.selectedPlan)
        assertTrue(binding.rightPanel.isSelected)
        assertFalse(binding.centerPanel.isSelected)
        assertEquals(activity.getString(2131951922), binding.titleText.text.toString())

        // titleText serves as the continue control here. With no billing store nothing is bought,
        // so after idling the screen is still open and isPremium stays false.
        binding.titleText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(app.isPremium())

        // Before the four-second advance the close icon is still INVISIBLE. After it, a single
        // click finishes the activity with no idle needed.
        assertEquals(View.INVISIBLE, binding.leftIcon.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        binding.leftIcon.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(app.isPremium())
    }

    /** The system back runs the close handler: nothing while the close icon is still hidden, then the close, unpaid. */
    @Test
    fun backClosesOnlyOnceTheCloseIconShows() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(IapMainActivity::class.java, Intent(app, IapMainActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.INVISIBLE, activity.binding.leftIcon.visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertFalse(app.isPremium())
    }

    /** With the main plans and their popup offers priced, close offers the layout-1 discount first (CloseButtonHandler: showDiscountDialog); the offer's close leaves unpaid. */
    @Test
    fun closeOffersTheDiscountWhoseCloseLeavesUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(IapMainActivity::class.java, Intent(app, IapMainActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        fun plan(id: String, price: String, intro: String?) = id to listOf(BillingProductInfo(id, id, null, "base", "token", price, null, intro, null, 1, intro != null, false, "", "USD"))
        GlobalContext.get().get<BillingRepositoryImpl>().onIapPricesLoaded(mapOf(
            plan("monthly_main_sub", "$4.99", null), plan("annual_main_sub", "$29.99", null),
            plan("monthly_main_sub_20percent_popup", "$4.99", "$2.99"), plan("annual_main_sub_20percent_popup", "$29.99", "$19.99")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        activity.binding.leftIcon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        val offer = ShadowDialog.getLatestDialog()
        assertTrue(offer.findViewById<android.widget.TextView>(R.id.discounted_amount_one_tv).text.startsWith("$"))

        offer.findViewById<View>(R.id.close_iv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertFalse(app.isPremium())
    }
}
