package com.syneza.cam.scanner.free.activity.iap.removeAds

import android.os.Looper
import app.pdf3.createRemoveAdsIntent
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.getIpuCount
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.setIpuCount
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

/** J06: with RevenueCat off the router opens the Play remove-ads screen; a plan can be picked, nothing is bought without a store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class RemoveAdsActivityTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun routerOpensRemoveAdsAndNoPurchaseWithoutStore() {
        val app = RuntimeEnvironment.getApplication()
        app.setIpuCount(3)
        val intent = createRemoveAdsIntent(app, RevenueCatControlModel(isShow = false))
        assertEquals(RemoveAdsActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(RemoveAdsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = activity.binding
        assertEquals(0, app.getIpuCount())
        // The remote config's default highlights the weekly plan.
        assertTrue(binding.clWeeklyPrice.isSelected)

        binding.clOneTimePrice.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.clOneTimePrice.isSelected)
        assertFalse(binding.clWeeklyPrice.isSelected)

        binding.btnSubNow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(app.isAdsRemoved())

        binding.ivClose.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(app.isAdsRemoved())
    }
}
