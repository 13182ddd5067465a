/*
 * Starts Firebase with test options and builds Remote Config through RemoteConfigInitializer
 * without fetching. It then checks that the values come from the in-app defaults once they are
 * loaded.
 */
package app.remoteconfig

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigDefaultsTest {
    @Test
    fun withoutAFetchTheInAppDefaultsDecide() {
        FirebaseApp.initializeApp(
            RuntimeEnvironment.getApplication(),
            FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef").setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        val config = RemoteConfigInitializer.createRemoteConfig()
        // Loading the stored defaults runs after the queued setDefaultsAsync write.
        val loaded = config.ensureInitialized()
        // Polls for up to 30 s, idling the main looper so the work queued on it can run.
        val until = System.currentTimeMillis() + 30_000
        while (!loaded.isComplete && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // 86,400 s is 24 hours.
        assertEquals(86400L, RemoteConfigInitializer.fetchIntervalSeconds)
        assertEquals(true, config.getBoolean("reading_native_pdfscanner"))
        assertEquals(false, config.getBoolean("tools_native_open_with"))
        assertEquals(15L, config.getLong("main_native_interval"))
        // A key with no default and no fetched value reads as empty.
        assertEquals("", config.getString("not_a_key"))
    }
}
