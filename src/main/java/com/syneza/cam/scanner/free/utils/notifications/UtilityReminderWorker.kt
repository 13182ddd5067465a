/*
 * Runs one scheduled utility reminder as a WorkManager job. It checks the remote config switch,
 * reads a slot id from the input data, and posts the reminder only when that slot's flag in the
 * notification prefs is not set. Whether or not a reminder is posted, a run that has a slot id
 * then reconciles the schedule through UtilityReminderHelper. Every run is bracketed by
 * Crashlytics log lines carrying the elapsed time and the result.
 */
package com.syneza.cam.scanner.free.utils.notifications

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.lifecycle.NotificationHelper.Companion.getInstance
import app.lifecycle.PdfScannerNotificationRemoteConfig
import app.scanner.reminder.UtilityReminderHelper
import storage.ensureDirectories

/**
 * Worker that posts the Utility Reminder notification for the slot passed in its input data.
 */
class UtilityReminderWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        // Monotonic start time, so the elapsed value logged at the end is not affected by
        // wall-clock changes.
        val t0 = android.os.SystemClock.elapsedRealtime()
        FirebaseCrashlytics.getInstance().log("UtilityReminderWorker.doWork start")
        // Called before the try block, so an exception here escapes doWork instead of becoming a
        // retry.
        ensureDirectories(applicationContext)
        val result = try {
            Log.d("UtilityReminderWork", "🏃 UtilityReminderWorker started running background execution")
            // A disabled switch returns success rather than failure, so WorkManager treats the job
            // as finished and does not run it again.
            if (!PdfScannerNotificationRemoteConfig.current().utilityReminder.enabled) {
                Log.d("UtilityReminderWork", "⏩ Utility Reminder disabled at runtime. Exiting worker.")
                Result.success()
            } else {
                // Extract the passed slotId from the input data
                val slotId = inputData.getString("work_data_utility_reminder_slot_id")
                Log.d("UtilityReminderWork", "📦 Extracted slotId from inputData bundle: $slotId")

                // Without a slot id there is nothing to check or post, and failure ends this work
                // without a retry.
                if (slotId == null) {
                    Log.e("UtilityReminderWork", "❌ slotId is null inside Worker input data! Aborting execution.")
                    Result.failure()
                } else {
                    // Check if this specific slot was already fulfilled
                    val isAlreadyProcessed = applicationContext.applicationContext.getSharedPreferences("prefs_notification_v1", Context.MODE_PRIVATE).getBoolean("ut_slot_$slotId", false)
                    if (isAlreadyProcessed) {
                        Log.w("UtilityReminderWork", "⚠️ Slot [$slotId] has ALREADY been fulfilled. Re-aligning schedule and skipping display.")
                        // Re-align the reminder schedule
                        UtilityReminderHelper.reconcileSchedule2(applicationContext)
                        Result.success()
                    } else {
                        Log.i("UtilityReminderWork", "🔥 SUCCESS | Posting notification for slot: $slotId")

                        // Post the utility reminder notification
                        applicationContext.getInstance.showUtilityReminder()

                        // Reconcile the reminder schedule
                        UtilityReminderHelper.reconcileSchedule2(applicationContext)

                        Result.success()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the config lookup, the prefs read, the notification or the
            // reconcile call lands here, and retry makes WorkManager rerun the whole job later.
            Log.e("UtilityReminderWork", "❌ Worker execution crashed. Moving to retry.", e)
            Result.retry()
        }
        val dt = android.os.SystemClock.elapsedRealtime() - t0
        FirebaseCrashlytics.getInstance().log("UtilityReminderWorker.doWork done elapsedMs=$dt result=$result")
        return result
    }
}
