package com.syneza.cam.scanner.free.activity.subscription

import android.content.Intent
import android.os.Looper
import android.view.View
import app.pdf3.PlanType
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** J04, paywall type 1: the splash paywall's view model picks the highlighted plan, no store sells it, and closing waits for its delay, then opens Home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SplashSubscriptionActivityTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun highlightedPlanShownCloseWaitsForItsDelayThenOpensHomeUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, SplashSubscriptionActivity::class.java)
            .putExtra("key_feature_name", "splash_screen")
            .putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(SplashSubscriptionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The splash-home block highlights the weekly plan by default.
        assertEquals(PlanType.WEEKLY, activity.subscriptionState.selectedPlan)

        activity.binding.btnContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(app.isPremium())

        // Before the close delay the icon is hidden and a tap does nothing.
        activity.binding.icon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, activity.binding.icon.visibility)
        activity.binding.icon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(app.isPremium())
    }
}
