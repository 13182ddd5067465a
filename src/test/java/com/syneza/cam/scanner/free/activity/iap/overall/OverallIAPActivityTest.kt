package com.syneza.cam.scanner.free.activity.iap.overall

import android.os.Looper
import android.widget.TextView
import app.billing.BillingRepositoryImpl
import app.events3.BillingProductInfo
import app.pdf3.PlanType
import app.pdf3.createPaywallIntent
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import java.time.Duration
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

/** With the default remote config (main layout 4) the router opens the overall paywall; its plan and feature rows show, start trial buys nothing without a store, and close goes on to Home unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class OverallIAPActivityTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun routerOpensTheDefaultPaywallWhichBuysNothingWithoutStore() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(
            app,
            FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef").setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        val intent = createPaywallIntent(app, RevenueCatControlModel())
        assertEquals(OverallIAPActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(OverallIAPActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The main block's highlighted plan ("weekly"); no store, so no price has arrived.
        assertEquals(PlanType.WEEKLY, activity.iapViewModel().stateFlow.value.selectedPlan)
        assertFalse(activity.iapViewModel().stateFlow.value.productsAvailable)
        val ocrRow = activity.findViewById<android.view.View>(R.id.row_ocr)
        assertEquals(app.getString(R.string.ocr), ocrRow.findViewById<TextView>(R.id.tv_feature_label).text)
        assertEquals(app.getString(R.string.free_excluded), ocrRow.findViewById<TextView>(R.id.tv_feature_free).text)

        activity.findViewById<android.view.View>(R.id.btn_start_trial).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(app.isPremium())

        activity.findViewById<android.view.View>(R.id.iv_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        assertFalse(app.isPremium())
    }

    /** The system back runs the screen's handleBackPress, as its close does: on to Home, unpaid. */
    @Test
    fun backGoesOnToHomeUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(OverallIAPActivity::class.java, createPaywallIntent(app, RevenueCatControlModel())).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        assertFalse(app.isPremium())
    }

    /** No price without a store; the weekly plan's price a load hands the billing repository shows on the price label (the state's collector), still unpaid. */
    @Test
    fun theWeeklyPriceFromBillingShowsOnThePriceLabel() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(OverallIAPActivity::class.java, createPaywallIntent(app, RevenueCatControlModel())).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", activity.binding.tvPrice.text.toString())

        fun plan(id: String) = id to listOf(BillingProductInfo(id, id, null, "base", "token", "$4.99", null, null, null, 1, false, false, "", "USD"))
        GlobalContext.get().get<BillingRepositoryImpl>().onIapPricesLoaded(mapOf(plan("weekly_main_sub"), plan("weekly_sub_no_trial")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("$4.99/Week", activity.binding.tvPrice.text.toString())
        // no trial on the plan: the plain call to action (the period and label texts take no argument)
        assertEquals("Continue", activity.binding.tvContinue.text.toString())
        assertFalse(app.isPremium())
    }

    /** The splash's first-session paywall type 6 (source "onboarding_first_session") reads the splash onboarding block: its annual plan, and close works only after its 3 s delay, then Home unpaid. */
    @Test
    fun theSplashOnboardingPaywallReadsTheOnboardingBlock() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Robolectric.buildActivity(SplashActivity::class.java).get().buildIapIntent(6).putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(OverallIAPActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlanType.YEAR, activity.iapViewModel().stateFlow.value.selectedPlan)

        activity.findViewById<android.view.View>(R.id.iv_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        activity.findViewById<android.view.View>(R.id.iv_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(app.isPremium())
    }
}
