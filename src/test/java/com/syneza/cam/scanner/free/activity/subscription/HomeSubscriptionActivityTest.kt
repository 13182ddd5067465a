package com.syneza.cam.scanner.free.activity.subscription

import android.content.Intent
import android.os.Looper
import app.pdf3.PlanType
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

/** J05 (paywall variant 1): the home subscription paywall preselects the yearly plan, buys nothing without a store, and closes unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class HomeSubscriptionActivityTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun yearlyPreselectedNoPurchaseWithoutStoreAndCloseLeavesUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, HomeSubscriptionActivity::class.java).putExtra("key_feature_name", "home")
        val activity = Robolectric.buildActivity(HomeSubscriptionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlanType.YEAR, activity.planState.selectedPlan)
        assertEquals(PlanType.YEAR, activity.viewModel.stateFlow.value.selectedPlan)

        activity.binding.viewContinueSubscription.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(app.isPremium())

        activity.binding.ivClose.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(app.isPremium())
    }
}
