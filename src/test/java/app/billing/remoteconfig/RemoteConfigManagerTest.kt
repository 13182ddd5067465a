package app.billing.remoteconfig

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteConfigManagerTest {
    /** With no remote config to read, the paywalls get the built-in blocks (main paywall layout 4). */
    @Test
    fun withoutRemoteConfigTheDefaultBlocksApply() {
        val manager = RemoteConfigManager()
        assertEquals(4, manager.mainPaywall2.screenLayoutVariant)
        assertEquals(3, manager.splashHomePaywall.screenXButtonDelaySec)
        assertNull(manager.getLegacyValue("main_paywall_screen_layout_variant"))
    }
}
