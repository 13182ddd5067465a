/*
 * Runs the winback WorkManager job. When remote config enables it, the job compares days since
 * install with the configured threshold and either cancels all winback work or posts the
 * notification. A notification reported as shown increments an attempt counter in the notification
 * prefs. The threshold check runs again after posting, so a run that crosses the threshold still
 * stops further runs, and each run is timed and logged to Crashlytics.
 */
package com.syneza.cam.scanner.free.utils.notifications

import android.content.Context
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import common.FolderSource
import app.lifecycle.NotificationHelper.Companion.getInstance
import app.lifecycle.PdfScannerNotificationRemoteConfig
import storage.ensureDirectories

/**
 * Winback worker: posts the winback notification, counts successful attempts in shared prefs
 * and cancels the winback work once the days-since-install threshold is reached.
 */
class WinbackWorkManager(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        val t0 = android.os.SystemClock.elapsedRealtime()
        FirebaseCrashlytics.getInstance().log("WinbackWorkManager.doWork start")
        ensureDirectories(applicationContext)
        val result = try {
            if (!PdfScannerNotificationRemoteConfig.current().winback.enabled) {
                Result.success()
            } else {
                val daysSinceInstall = FolderSource.daysSinceInstall(applicationContext)

                // Cancel the winback work once the configured threshold is reached
                val thresholdT = PdfScannerNotificationRemoteConfig.current().winback.threshold
                // Example: with a threshold of 7, day 7 or later cancels the work instead of
                // posting, while day 6 still posts.
                if (daysSinceInstall >= thresholdT) {
                    val jm = WorkManager.getInstance(applicationContext.applicationContext)
                    // Both the unique work name and the tag are cancelled, so work enqueued under
                    // either one is stopped, and the run itself still reports success.
                    jm.cancelUniqueWork("work_winback_engagement_v1")
                    jm.cancelAllWorkByTag("tag_winback_engagement")
                    Result.success()
                } else {
                    // Post the winback notification
                    val success = applicationContext.getInstance.showWinbackNotification()

                    // The counter grows only when the notification call returns true, and a false
                    // result is neither counted nor retried.
                    if (success) {
                        // Increment attempts
                        val prefs = applicationContext.applicationContext.getSharedPreferences("prefs_notification_v1", Context.MODE_PRIVATE)
                        val curAttempts = prefs.getInt("key_winback_attempt_count", 0)
                        // A missing counter reads as 0, so the first shown notification stores 1,
                        // and apply() writes the new value asynchronously.
                        prefs.edit().putInt("key_winback_attempt_count", curAttempts + 1).apply()
                    }

                    // Cancel worker if threshold T is reached
                    if (FolderSource.daysSinceInstall(applicationContext) >= PdfScannerNotificationRemoteConfig.current().winback.threshold) {
                        val jm = WorkManager.getInstance(applicationContext.applicationContext)
                        jm.cancelUniqueWork("work_winback_engagement_v1")
                        jm.cancelAllWorkByTag("tag_winback_engagement")
                    }

                    Result.success()
                }
            }
        } catch (e: Exception) {
            // Exceptions become a retry without being logged, and ensureDirectories runs outside
            // the try, so its exceptions escape instead.
            Result.retry()
        }
        val dt = android.os.SystemClock.elapsedRealtime() - t0
        FirebaseCrashlytics.getInstance().log("WinbackWorkManager.doWork done elapsedMs=$dt result=$result")
        return result
    }
}
