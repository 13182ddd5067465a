/*
 * Runs the scan reminder end to end under Robolectric. The test first sets up Firebase,
 * WorkManager, the notification permission, free storage and a stored notification config. It then
 * saves a two-page PDF as document "d1" through the app's own database and schedules the reminder.
 * It polls until the notification is posted, replays its content intent into SplashActivity,
 * builds the activity the splash starts, and checks that the viewer's currentPath is the saved
 * PDF's path. Each step depends on the one before it, so all setup must run before
 * scheduleScanReminder.
 */
package app.scanner.reminder

import android.Manifest
import android.app.NotificationManager
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import app.data.source.DocumentDataSource
import app.model.MyPage
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.time.Duration

// The scan reminder that AppUtils queues for a document runs under WorkManager and posts its
// notification; a tap goes through the splash to the viewer, which opens that document.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class ScanReminderTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // MyApplication starts Koin for the test; stopping it here lets the next test's
        // application start Koin again instead of failing because a context already exists.
        stopKoin()
    }

    /**
     * Polls done for up to 30 seconds of wall time. Each round advances the main looper 100 ms and
     * sleeps 50 ms so worker and coroutine threads can progress. On timeout it returns quietly,
     * and the assertion that follows reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    @Test
    fun scanReminderPostsANotificationWhoseTapOpensTheDocument() {
        // Initializes Firebase only when no app exists, since a second default initialization
        // throws.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(app.packageName).build())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Registers storage for the external files dir: 1 shl 20 = 1,048,576 blocks in all, and 1
        // shl 19 = 524,288 of them free and available, so a free-space check there sees room.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!, 1 shl 20, 1 shl 19, 1 shl 19)
        // A fetched notification config (kept in preferences) with no delay before the reminder.
        app.getSharedPreferences("prefs_notification_v1", 0).edit().putString("key_notification_remote_config_json",
            """{"scan_reminder_notification": {"display": true, "min_delay": 0, "max_delay": 0}}""").commit()
        PDFBoxResourceLoader.init(app)
        val pdf = File(app.filesDir, "Report.pdf")
        PDDocument().use { doc -> repeat(2) { doc.addPage(PDPage()) }; doc.save(pdf) }
        val source = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
        // Room rejects queries on the main thread by default, so the inserts run blocking on
        // Dispatchers.IO and finish before the reminder is scheduled.
        runBlocking(Dispatchers.IO) {
            source.updateDocument(MyDocument("d1", "Report", "1", "1", "doc type pdf", "1", ""))
            source.addPages(MyPage("p1", "d1", pdf.path, pdf.path, "pdf"))
        }

        AppUtils.scheduleScanReminder(app, "d1", "Report")

        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { nm.getNotification(1005) != null }
        val notification = nm.getNotification(1005)
        assertNotNull("scan reminder posted", notification)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component?.className)

        Robolectric.buildActivity(SplashActivity::class.java, tap).setup()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val open = shadowOf(app).nextStartedActivity
        assertEquals(InternalViewerActivity::class.java.name, open.component?.className)
        val viewer = Robolectric.buildActivity(InternalViewerActivity::class.java, open).setup().get()
        // Waits until the viewer has a path or is finishing, so a failed open ends the wait early
        // and shows up as a path mismatch.
        waitFor { viewer.currentPath.isNotEmpty() || viewer.isFinishing }
        assertEquals(pdf.path, viewer.currentPath)
    }
}
