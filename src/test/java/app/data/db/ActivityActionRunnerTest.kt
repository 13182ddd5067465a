/*
 * Calls ActivityActionRunner on two viewer activities with offerings that hold no current offering
 * and no entries. It checks that the action runs once per viewer, while each viewer's
 * paywall-closed callback is dropped without running. Robolectric only constructs the activities
 * here; their onCreate is never called.
 */
package app.data.db

import com.revenuecat.purchases.Offerings
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The open-with viewers' paywall step (modes 2 and 3): offerings fetched, paywall or go on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class ActivityActionRunnerTest {
    @After
    fun tearDown() {
        // Stops the global Koin context so nothing from this test carries into the next one.
        stopKoin()
    }

    @Test
    fun withNoOfferingForThePlacementTheViewerGoesOnAndForgetsThePaywallCallback() {
        val noOffering = Offerings(null, emptyMap())
        var proceeded = 0

        val viewer = Robolectric.buildActivity(OutPdfViewerActivity::class.java).get()
        // The paywall callback adds 10 where the action adds 1, so the final total shows which of
        // them ran.
        viewer.pendingCallback = { proceeded += 10 }
        ActivityActionRunner("open_with", viewer, { proceeded++ }, 2)(noOffering)
        assertNull(viewer.pendingCallback)

        val outside = Robolectric.buildActivity(OutSidePdfViewerActivity::class.java).get()
        outside.onPaywallClosed = { proceeded += 10 }
        ActivityActionRunner("open_with", outside, { proceeded++ }, 3)(noOffering)
        assertNull(outside.onPaywallClosed)

        // Two means one action call per viewer and no paywall callback at all.
        assertEquals(2, proceeded)
    }
}
