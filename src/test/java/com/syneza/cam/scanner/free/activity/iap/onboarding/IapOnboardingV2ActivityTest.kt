package com.syneza.cam.scanner.free.activity.iap.onboarding

import android.content.Context
import android.os.Looper
import android.view.View
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import java.time.Duration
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

/** J04: the splash's paywall type 4 opens V2; the annual card of the onboarding block is chosen, no price or purchase without a store, close (after its delay) goes on to Home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class IapOnboardingV2ActivityTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun splashTypeFourShowsV2WhichStaysUnpaidAndClosesToHome() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putBoolean("user_selected_language", true).commit()
        val intent = Robolectric.buildActivity(SplashActivity::class.java).get().buildIapIntent(4).putExtra("from_splash", true)
        assertEquals(IapOnboardingV2Activity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(IapOnboardingV2Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        assertTrue(binding.clOfferSecond.isSelected)
        assertFalse(binding.clOfferMonthly.isSelected)
        assertEquals("", binding.tvYearlyPrice.text.toString())

        binding.btnSubscribe.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(app.isPremium())

        assertEquals(View.INVISIBLE, binding.ivClose.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        binding.ivClose.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(app.isPremium())
    }
}
