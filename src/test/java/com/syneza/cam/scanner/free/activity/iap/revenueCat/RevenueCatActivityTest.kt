/*
 * One Robolectric test: createPaywallIntent with isShow = true and placement "main" routes to
 * RevenueCatActivity. On a plain Application, with nothing in the test configuring Purchases, the
 * screen finishes during setup with RESULT_CANCELED and no premium.
 */
package com.syneza.cam.scanner.free.activity.iap.revenueCat

import android.app.Activity
import android.app.Application
import app.pdf3.createPaywallIntent
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.isPremium
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The paywall router opens the RevenueCat paywall when the control model shows it; it returns without premium when no store answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RevenueCatActivityTest {
    @Test
    fun withoutPurchasesTheScreenClosesUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        val intent = createPaywallIntent(app, RevenueCatControlModel(isShow = true, placement = "main"))
        assertEquals(RevenueCatActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(RevenueCatActivity::class.java, intent).setup().get()
        // Finishing is already true after setup, with no click or idle, so the screen closes
        // itself while starting.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertFalse(app.isPremium())
    }
}
