package com.syneza.cam.scanner.free.activity.iap.onboarding

import android.content.Intent
import android.os.Looper
import android.view.View
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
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

/** J04: the onboarding paywall as the splash opens it shows its plans, buys nothing without a store, and closing goes on to Home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class IapOnboardingActivityTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun paywallShowsPlansStaysUnpaidAndClosingOpensHome() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, IapOnboardingActivity::class.java)
            .putExtra("key_feature_name", "splash_screen")
            .putExtra("extra_overall_paywall_source", "onboarding_first_session")
            .putExtra("from_splash", true)
        val activity = Robolectric.buildActivity(IapOnboardingActivity::class.java, intent).setup().get()
        val binding = activity.binding
        assertEquals(View.VISIBLE, binding.clOfferMonthly.visibility)
        assertEquals(View.VISIBLE, binding.clOfferSecond.visibility)
        assertTrue(binding.clOfferMonthly.isSelected)

        binding.clOfferSecond.performClick()
        assertTrue(binding.clOfferSecond.isSelected)
        binding.btnSubscribe.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(app.isPremium())

        binding.ivClose.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(app.isPremium())
    }
}
