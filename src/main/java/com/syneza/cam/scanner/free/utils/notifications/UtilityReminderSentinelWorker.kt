package com.syneza.cam.scanner.free.utils.notifications

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.lifecycle.PdfScannerNotificationRemoteConfig
import app.notifications.NotificationInitializer
import app.scanner.reminder.UtilityReminderHelper

/**
 * The periodic safety check of the utility reminder: while it is enabled, the reminder's one-time
 * work is scheduled again for the current or next Monday window.
 */
class UtilityReminderSentinelWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {
        NotificationInitializer.ensureInitialized(applicationContext)
        if (PdfScannerNotificationRemoteConfig.current().utilityReminder.enabled) {
            UtilityReminderHelper.reconcileSchedule2(applicationContext)
        }
        return Result.success()
    }
}
