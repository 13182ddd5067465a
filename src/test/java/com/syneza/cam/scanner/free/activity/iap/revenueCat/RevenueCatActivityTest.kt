package com.syneza.cam.scanner.free.activity.iap.revenueCat

import android.app.Activity
import android.app.Application
import android.content.Intent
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

/** J05: the RevenueCat paywall, opened as the paywall router opens it, returns without premium when no store answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RevenueCatActivityTest {
    @Test
    fun withoutPurchasesTheScreenClosesUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, RevenueCatActivity::class.java).putExtra("placement", "main")
        val activity = Robolectric.buildActivity(RevenueCatActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertFalse(app.isPremium())
    }
}
