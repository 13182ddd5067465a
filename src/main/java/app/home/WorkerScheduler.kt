/*
 * Sets up the app's notification schedules from remote config each time schedule runs. It captures
 * the remote config, initialises notifications and, when winback is enabled, zeroes the stored
 * winback attempt count and resets winback. Feature discovery and utility reminders then follow
 * one pattern: when disabled in config their work is cancelled, and when enabled their schedule is
 * started and a uniquely named periodic sentinel worker is enqueued at the config's interval in
 * hours.
 */
package app.home

import android.content.Context
import android.util.Log
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.callbacks.FeatureFlags
import app.lifecycle.PdfScannerNotificationRemoteConfig
import app.notifications.NotificationInitializer
import app.scanner.reminder.UtilityReminderHelper
import app.winback.WinbackScheduler
import android.app.Activity
import com.syneza.cam.scanner.free.utils.notifications.FeatureDiscoverySentinelWorker
import com.syneza.cam.scanner.free.utils.notifications.UtilityReminderSentinelWorker
import java.util.concurrent.TimeUnit

class WorkerScheduler(private val activity: Activity) {

    fun schedule() {
        val appCtx = activity.applicationContext
        // Captured first, since every check below reads
        // PdfScannerNotificationRemoteConfig.current().
        PdfScannerNotificationRemoteConfig.captureFirebase(activity.applicationContext)

        // The !! throws a NullPointerException if applicationContext is null; ensureInitialized is
        // called again before each later section.
        val notifCtx = appCtx.applicationContext!!
        NotificationInitializer.ensureInitialized(notifCtx)
        if (PdfScannerNotificationRemoteConfig.current().winback.enabled) {
            // Runs on every schedule call while winback is enabled, so the count goes back to 0
            // each time; apply writes asynchronously.
            notifCtx.getSharedPreferences(
                "prefs_notification_v1",
                Context.MODE_PRIVATE
            ).edit().putInt("key_winback_attempt_count", 0).apply()
            WinbackScheduler.resetWinback(notifCtx)
        }

        run {
            Log.d("FeatureDiscoverySched", "▶️ start() called")
            val ctx = appCtx.applicationContext
            NotificationInitializer.ensureInitialized(ctx)
            if (!PdfScannerNotificationRemoteConfig.current().featureDiscovery.enabled) {
                Log.d("FeatureDiscoverySched", "⏩ Feature discovery disabled in config. Cancelling work.")
                FeatureFlags.cancelFeatureDiscovery(appCtx)
            } else {
                FeatureFlags.startFeatureDiscovery(appCtx)
                Log.d("FeatureDiscoverySched", "🛡️ startSentinel() called.")
                // periodic request, interval in hours
                val request = PeriodicWorkRequest.Builder(
                    FeatureDiscoverySentinelWorker::class.java,
                    PdfScannerNotificationRemoteConfig.current().featureDiscovery.interval,
                    TimeUnit.HOURS
                ).addTag("tag_feature_discovery_sentinel").build()
                val syncCtx = appCtx.applicationContext
                // With KEEP, an already enqueued or running work named
                // work_feature_discovery_sentinel_v1 is left as it is and this request is dropped,
                // so a new interval in config does not replace an existing sentinel.
                WorkManager.getInstance(syncCtx).enqueueUniquePeriodicWork(
                    "work_feature_discovery_sentinel_v1",
                    ExistingPeriodicWorkPolicy.KEEP,
                    request
                )
            }
        }

        Log.d("UtilityReminderSched", "▶️ start() called")
        val reminderCtx = appCtx.applicationContext
        NotificationInitializer.ensureInitialized(reminderCtx)
        if (!PdfScannerNotificationRemoteConfig.current().utilityReminder.enabled) {
            Log.d("UtilityReminderSched", "⏩ Utility Reminder disabled in config. Cancelling work.")
            // Disabled reminders are removed through the helper and no sentinel is enqueued.
            UtilityReminderHelper.deleteCancelReminders(appCtx)
        } else {
            UtilityReminderHelper.reconcileSchedule2(appCtx)
            Log.d("UtilityReminderSched", "🛡️ startSentinel() called. Enqueueing periodic safety check.")
            // periodic request, interval in hours
            val request = PeriodicWorkRequest.Builder(
                UtilityReminderSentinelWorker::class.java,
                PdfScannerNotificationRemoteConfig.current().utilityReminder.interval,
                TimeUnit.HOURS
            ).addTag("tag_utility_reminder_sentinel").build()
            val sentinelCtx = appCtx.applicationContext
            // Same KEEP rule: an existing utility reminder sentinel stays, whatever interval later
            // config gives.
            WorkManager.getInstance(sentinelCtx).enqueueUniquePeriodicWork(
                "work_utility_reminder_sentinel_v1",
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
        }
    }
}
