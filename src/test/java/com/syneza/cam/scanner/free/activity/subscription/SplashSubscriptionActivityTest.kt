/*
 * Robolectric tests of SplashSubscriptionActivity, entered from the splash, from the open-with
 * viewer's paywall callback and with a pending reminder. Each test builds the screen from an
 * intent, idles the main looper, and checks the preselected plan, then taps the close icon once
 * enough clock time has passed for it to show. The tests then check where closing leads: Home,
 * straight back to the viewer, or the reminder's camera. Prices and a purchase are pushed through
 * the BillingRepositoryImpl that Koin holds, and the screen's collector carries them to the views;
 * tearDown stops Koin after each test.
 */
package com.syneza.cam.scanner.free.activity.subscription

import android.content.Intent
import android.os.Looper
import android.view.View
import app.billing.BillingRepositoryImpl
import app.di.PdfViewerPaywallCallback
import app.events3.BillingProductInfo
import app.events3.PurchaseInfo
import app.launch.CachedReferenceHolder
import app.pdf3.PlanType
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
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
import java.time.Duration

/** Paywall type 1: the splash paywall's view model picks the highlighted plan, no store sells it, and closing waits for its delay, then opens Home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SplashSubscriptionActivityTest {
    /**
     * Stops the Koin context each test's application starts.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun highlightedPlanShownCloseWaitsForItsDelayThenOpensHomeUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        // The extras mark a splash entry, with "splash_screen" as the feature name.
        val intent = Intent(app, SplashSubscriptionActivity::class.java)
            .putExtra("key_feature_name", "splash_screen")
            .putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(SplashSubscriptionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The splash-home block highlights the weekly plan by default.
        assertEquals(PlanType.WEEKLY, activity.subscriptionState.selectedPlan)

        // With no store, continue buys nothing and the screen stays open.
        activity.binding.btnContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(app.isPremium())

        // Before the close delay the icon is hidden and a tap does nothing.
        activity.binding.icon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        // idleFor moves the looper's clock 3 s ahead and runs the delayed tasks that fall due,
        // which include showing the close icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, activity.binding.icon.visibility)
        activity.binding.icon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // Exactly one activity follows: Home, and nothing after it.
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(app.isPremium())
    }

    /** The open-with viewer's paywall (PdfViewerPaywallCallback 0, layout 1, the intent block's default): the intent block's monthly plan; close goes back to the viewer, not to Home. */
    @Test
    fun theOpenWithFlowShowsTheIntentBlocksPlanAndClosesBackToTheViewer() {
        // The viewer is only created as an object, without its lifecycle; it serves as the context
        // that starts the paywall.
        val viewer = Robolectric.buildActivity(OutPdfViewerActivity::class.java).get()
        // The callback is built with 0 and invoked with 1 and an empty lambda; the paywall it
        // starts is read from the viewer's shadow.
        PdfViewerPaywallCallback(viewer, 0)(1) {}
        val intent = shadowOf(viewer).nextStartedActivity
        assertEquals(SplashSubscriptionActivity::class.java.name, intent.component?.className)
        // The paywall is built from the intent the callback started, so its extras decide the plan
        // block.
        val activity = Robolectric.buildActivity(SplashSubscriptionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // This entry preselects the monthly plan.
        assertEquals(PlanType.MONTH, activity.subscriptionState.selectedPlan)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        activity.binding.icon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // Closing here only finishes the screen, so the viewer below it shows again and nothing is
        // started.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(RuntimeEnvironment.getApplication().isPremium())
    }

    @Test
    fun pricesAndAPurchaseFromBillingReachTheScreenThroughItsCollector() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, SplashSubscriptionActivity::class.java).putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(SplashSubscriptionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Before any prices load, the weekly plan's title shows and its price is empty.
        assertEquals("Week", activity.binding.tvPlanTitle.text.toString())
        assertEquals("", activity.binding.tvPlanPrice.text.toString())
        val repository = GlobalContext.get().get<BillingRepositoryImpl>()
        // Only the weekly splash sku is loaded, with a formatted price and no numeric amount.
        repository.onIapPricesLoaded(mapOf("weekly_splash_sub" to listOf(
            BillingProductInfo("weekly_splash_sub", "weekly_splash_sub", null, "base", "token", "$1.99", null, null, null, null, false, false, "", "USD"))))
        shadowOf(Looper.getMainLooper()).idle()
        // The formatted price string is shown as it comes, without a per-unit suffix.
        assertEquals("$1.99", activity.binding.tvPlanPrice.text.toString())

        // Only the test's own call reports a purchase: premium is stored and Home opens.
        repository.onPurchaseVerified(PurchaseInfo("weekly_splash_sub", "token", 1_000L, true, true))
        shadowOf(Looper.getMainLooper()).idle()
        // The purchase stores premium, finishes the screen and opens Home.
        assertTrue(app.isPremium())
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /** Closing goes on as the other splash paywalls do (startDocsActivity): a pending reminder's destination first. */
    @Test
    fun closeGoesOnToThePendingReminderDestination() {
        val app = RuntimeEnvironment.getApplication()
        // The flag is set before the screen is built, so closing sees it.
        CachedReferenceHolder.utilityReminderPending = true
        val intent = Intent(app, SplashSubscriptionActivity::class.java).putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(SplashSubscriptionActivity::class.java, intent).setup().get()
        // No plain idle is needed first: idleFor also runs the setup's pending work while the 3 s
        // close delay passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        activity.binding.icon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // Closing with a reminder pending goes to the camera, marked as from the utility reminder,
        // and clears the flag.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("extra_source_utility_reminder", false))
        assertFalse(CachedReferenceHolder.utilityReminderPending)
        assertFalse(app.isPremium())
    }
}
