package app.home

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// What the splash schedules runs under WorkManager: the win-back work (on by default, a fresh
// install is under its threshold) posts its notification, a tap on it opens the splash, and its
// dismissal closes it.
@RunWith(RobolectricTestRunner::class)
class WorkerSchedulerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun winbackWorkPostsANotificationThatOpensTheSplashAndCloses() {
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(app.packageName).build())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // installed just now
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = System.currentTimeMillis()
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))

        WorkerScheduler(Robolectric.buildActivity(Activity::class.java).get()).schedule()

        var waited = 0
        // WorkManager runs the work on its threads and starts each worker from the main thread.
        // The worker stores its attempt count after it posts the notification, so both are awaited.
        val prefs = app.getSharedPreferences("prefs_notification_v1", 0)
        while ((nm.getNotification(1001) == null || prefs.getInt("key_winback_attempt_count", 0) == 0) && waited++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val notification = nm.getNotification(1001)
        assertNotNull("win-back notification posted", notification)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component?.className)
        assertTrue(tap.getBooleanExtra("extra_source_engagement", false))
        assertEquals(1, prefs.getInt("key_winback_attempt_count", 0))

        // Swiping it away (its delete intent, the "remind later" one) reaches NotificationDismissReceiver
        // from the manifest, which closes it off the main thread.
        notification.deleteIntent.send()
        waited = 0
        while (nm.getNotification(1001) != null && waited++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertNull(nm.getNotification(1001))
    }
}
