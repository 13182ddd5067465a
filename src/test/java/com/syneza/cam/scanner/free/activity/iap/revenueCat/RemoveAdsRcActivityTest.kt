/*
 * One Robolectric test that configures RevenueCat's Purchases on a plain Application, opens
 * RemoveAdsRcActivity with placement "remove_ads", and checks that setup alone takes the
 * interstitial count from 4 to 0 while isAdsRemoved stays false.
 */
package com.syneza.cam.scanner.free.activity.iap.revenueCat

import android.Manifest
import android.app.Application
import android.content.Intent
import com.hm.admanagerx.getIpuCount
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.setIpuCount
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The RevenueCat remove-ads screen starts the interstitial count over, and without a store ads stay on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoveAdsRcActivityTest {
    @Test
    fun openingResetsTheInterCountAndKeepsAdsWithoutAPurchase() {
        val app = RuntimeEnvironment.getApplication()
        // The app start configures RevenueCat (MyApplication.configureRevenueCat) before any screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // The test configures Purchases itself because @Config runs a plain Application rather
        // than the app's own class.
        Purchases.configure(PurchasesConfiguration.Builder(app, "REVENUECAT_API_KEY").build())
        app.setIpuCount(4)
        val intent = Intent(app, RemoveAdsRcActivity::class.java).putExtra("placement", "remove_ads")
        // Only setup() runs, with no click, so the reset comes from opening the screen.
        Robolectric.buildActivity(RemoveAdsRcActivity::class.java, intent).setup()
        assertEquals(0, app.getIpuCount())
        assertFalse(app.isAdsRemoved())
    }
}
