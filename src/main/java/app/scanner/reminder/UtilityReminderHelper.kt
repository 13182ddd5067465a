/*
 * Supplies readable files from subclass-provided paths, and in its companion schedules a weekly
 * Monday reminder through WorkManager, plus small helpers for the in-app update check, logging and
 * deleting OCR trained data. reconcileSchedule2 is the entry point: if now falls inside today's
 * Monday window and that slot's preference flag is unset, it enqueues with REPLACE; otherwise
 * scheduleFutureSlot picks a random instant in the next Monday window and enqueues with KEEP. Both
 * paths go through enqueueReminder, which clamps the time, drops any target that is not inside a
 * Monday window, and enqueues one unique work request carrying the slot id. The window hours come
 * from the remote config on every call, so a config change affects the next calculation.
 * deleteCancelReminders cancels both work tags, removes the "ut_slot_" preference keys and
 * dismisses the notification.
 */
package app.scanner.reminder

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.math.MathUtils
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.lifecycle.PdfScannerNotificationRemoteConfig
import app.list.ItemListProvider
import com.hm.admanagerx.getInAppValue
import com.hm.admanagerx.utility.InAppUpdateEnum
import com.syneza.cam.scanner.free.utils.notifications.UtilityReminderWorker
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * Subclasses supply the paths, rotation and typeface, and the list-provider contract is met by
 * turning those paths into files.
 */
abstract class UtilityReminderHelper : ItemListProvider {
    abstract fun setRotation(rotation: Int)
    abstract fun setTypeface(typeface: Typeface)
    abstract fun getFilePaths(): Array<String>
    /**
     * Keeps the order of getFilePaths(), and skips paths that are missing, unreadable or blocked
     * by a SecurityException; an empty path array gives an empty list.
     */
    override fun getItems(): ArrayList<File> {
        val files = ArrayList<File>()
        for (path in getFilePaths()) {
            val file = File(path)
            try {
                if (file.exists() && file.canRead()) {
                    files.add(file)
                }
            } catch (e: SecurityException) {
                // Skip files we can't access
            }
        }
        return files
    }
    
    companion object {
        private const val TAG = "UtilityReminderSched"

        // The R8-merged helpers that shared this companion wait in UtilityReminderHelperPending.kt.

        /**
         * Determines whether the in-app update should be shown based on
         * the configured update type (force or immediate).
         */
        fun isInAppUpdateRequired(): Boolean {
            // The remote value is read twice and compared without regard to case, so either the
            // FORCE or the IMMEDIATE type string makes this true.
            return getInAppValue("inapp_update_type").equals(InAppUpdateEnum.FORCE.type, ignoreCase = true) ||
                    getInAppValue("inapp_update_type").equals(InAppUpdateEnum.IMMEDIATE.type, ignoreCase = true)
        }

        //Log Error
        fun logError(msg: String) {
            Log.e("Hello", msg)
        }

        /** Written (no file held it): the plain log line that the update check's failure writes. */
        fun log(msg: String) {
            Log.d("Hello", msg)
        }

        /**
         * Deletes the OCR trained data file of the given language, creating the folders if missing.
         */
        fun Context.deleteTrainedData(languageCode: String) {
            // Any exception, including from mkdirs or delete, is swallowed, so callers get no
            // signal whether the file existed or was removed.
            try {
                val basePath = filesDir?.absolutePath
                val bestDir = File(basePath, "best")
                if (!bestDir.exists()) {
                    bestDir.mkdirs()
                }
                val tessDataDir = File(bestDir.absolutePath, "tessdata")
                if (!tessDataDir.exists()) {
                    tessDataDir.mkdirs()
                }
                // For example, languageCode "eng" targets filesDir/best/tessdata/eng.traineddata.
                val fileName = String.format("%s.traineddata", languageCode)
                // The boolean result of delete is ignored; a missing file is not treated as an
                // error.
                File(tessDataDir, fileName).delete()
            } catch (e: Exception) {
                // Failures while deleting are ignored
            }
        }


        /**
         * Enqueues the reminder for the current Monday window if its slot is still open,
         * otherwise schedules the next Monday window.
         */
        fun reconcileSchedule2(context: Context) {
            // Every exception is swallowed here, so a failure in the config, the preferences or
            // WorkManager leaves nothing enqueued and nothing reported.
            try {
                val app = context.applicationContext
                val now = Calendar.getInstance()

                Log.d(TAG, "🔄 reconcileSchedule() triggered at: ${now.timeInMillis.formatTimestamp()}")

                // buildSlotId returns null unless now is a Monday within the configured hours, so
                // a non-null id already implies the window is open.
                val currentSlotId = buildSlotId(now)
                Log.d(TAG, "🔍 Checked current window slot: $currentSlotId")

                // The slot counts as open while its "ut_slot_" flag is false or absent in the
                // notification preferences.
                if (currentSlotId != null &&
                    !app.applicationContext
                        .getSharedPreferences("prefs_notification_v1", Context.MODE_PRIVATE)
                        .getBoolean("ut_slot_$currentSlotId", false)
                ) {

                    Log.d(TAG, "🎯 User is INSIDE active unfulfilled Monday window slot [$currentSlotId]. Triggering immediate enqueue.")

                    // The window is checked again on a fresh clock reading, because time has
                    // passed since the slot id was built and the hour may have reached endHour.
                    val immediateNow = Calendar.getInstance()
                    if (!isMondayInWindow(immediateNow)) {
                        Log.w(TAG, "⚠️ enqueueImmediate called outside valid Monday window!")
                        return
                    }
                    // REPLACE swaps out any pending reminder under the same unique name, so the
                    // in-window instant takes precedence over a future one already queued.
                    enqueueReminder(
                        context = app,
                        fireAtMs = immediateNow.computeWindowEndMillis(),
                        policy = ExistingWorkPolicy.REPLACE
                    )
                    return
                }

                Log.d(TAG, "📅 User is outside window or slot already fulfilled. Scheduling future slot.")
                // Reached both outside the window and inside it when the slot flag is already set;
                // on a Monday at or past startHour the future slot is the following week.
                scheduleFutureSlot(app, now)
            } catch (e: Exception) {
                // Scheduling failures are ignored
            }
        }

        /**
         * Picks a uniformly random instant in the next Monday window and enqueues it with KEEP, so
         * an already pending reminder is left in place.
         */
        fun scheduleFutureSlot(
            context: Context,
            now: Calendar
        ) {
            val clone = Calendar.getInstance()
            clone.time = now.time

            val currentDay = now.get(Calendar.DAY_OF_WEEK)
            val currentHour = now.get(Calendar.HOUR_OF_DAY)

            val configStartHour = PdfScannerNotificationRemoteConfig.current().utilityReminder.startHour

            // Determine days until next Monday
            val daysToAdd =
                if (currentDay == Calendar.MONDAY) {
                    // On Monday before startHour today's window is used (0 days); from startHour
                    // onward, including inside the window, the next Monday is used (7 days).
                    if (currentHour >= configStartHour) 7 else 0
                } else {
                    // With Calendar.MONDAY equal to 2, Wednesday (4) gives (2-4+7)%7 = 5 days and
                    // Sunday (1) gives 1 day.
                    val daysUntilMonday =
                        (Calendar.MONDAY - currentDay + 7) % 7
                    if (daysUntilMonday == 0) 7 else daysUntilMonday
                }

            // Moving by DAY_OF_YEAR and then resetting to midnight gives a base date whose hour
            // fields startTime and endTime overwrite.
            clone.add(Calendar.DAY_OF_YEAR, daysToAdd)
            clone.set(Calendar.HOUR_OF_DAY, 0)
            clone.set(Calendar.MINUTE, 0)
            clone.set(Calendar.SECOND, 0)
            clone.set(Calendar.MILLISECOND, 0)

            val startTime =
                clone.clone() as Calendar
            startTime.set(
                Calendar.HOUR_OF_DAY,
                PdfScannerNotificationRemoteConfig.current().utilityReminder.startHour
            )
            startTime.set(Calendar.MINUTE, 0)
            startTime.set(Calendar.SECOND, 0)
            startTime.set(Calendar.MILLISECOND, 0)

            val endTime =
                clone.clone() as Calendar
            endTime.set(
                Calendar.HOUR_OF_DAY,
                PdfScannerNotificationRemoteConfig.current().utilityReminder.endHour
            )
            endTime.set(Calendar.MINUTE, 0)
            endTime.set(Calendar.SECOND, 0)
            endTime.set(Calendar.MILLISECOND, 0)

            val bufferMillis =
                TimeUnit.MINUTES.toMillis(1)

            // One minute is taken off the end; for hours 9 to 18 the span is 32,400,000 - 60,000 =
            // 32,340,000 ms.
            val windowDurationMs =
                endTime.timeInMillis - startTime.timeInMillis - bufferMillis

            val fireAtMs: Long =
                if (windowDurationMs <= 0) {
                    Log.w(TAG, "⚠️ Window configuration too tight. Defaulting to window start.")
                    startTime.timeInMillis
                } else {
                    // nextLong(n) gives a value in [0, n), so with hours 9 to 18 the result lies
                    // from 09:00:00.000 up to just before 17:59:00.
                    val targetTime =
                        startTime.timeInMillis + Random.Default.nextLong(windowDurationMs)

                    Log.d(
                        TAG,
                        "🎲 Random instant generated inside Future Monday window (Buffered): "
                                + targetTime.formatTimestamp()
                    )

                    targetTime
                }

            enqueueReminder(
                context = context,
                fireAtMs = fireAtMs,
                policy = ExistingWorkPolicy.KEEP
            )
        }

        /**
         * Turns a target time into one unique WorkManager request; the work only goes ahead if the
         * final time lands inside a Monday window, otherwise the call returns without enqueuing.
         */
        fun enqueueReminder(
            context: Context,
            fireAtMs: Long,
            policy: ExistingWorkPolicy
        ) {
            val app = context.applicationContext
            WorkManager.getInstance(app)
            
            val now = Calendar.getInstance()
            val currentSystemTime = System.currentTimeMillis()

            // Clamp the requested time into Monday's window bounds
            var reFiredAtMs = adjustToMondayWindow(fireAtMs)

            // A target in the past is only rescheduled while the current Monday window is still open
            if (reFiredAtMs < currentSystemTime) {
                // A past target is only replaced when now is inside today's Monday window;
                // otherwise the method returns and nothing is enqueued.
                Log.w(TAG, "⏰ Calculated fireAtMs [${reFiredAtMs.formatTimestamp()}] is in the past compared to NOW [${currentSystemTime.formatTimestamp()}]")
                if (!isMondayInWindow(now)) {
                    Log.d(TAG, "❌ Not in valid Monday window right now. Aborting enqueue.")
                    return // Stop scheduler entirely
                }
                Log.d(TAG, "🔄 Currently inside active Monday window, recalculating target from now until window end.")
                // The new target is a random instant between now and one minute before today's
                // endHour.
                reFiredAtMs = now.computeWindowEndMillis()
            }

            // The second clamp keeps a late result such as now + 1 second inside the window; it
            // can still be slightly in the past, which the delay below turns into zero.
            val finalFireAtMs = adjustToMondayWindow(reFiredAtMs)

            val safeCal = Calendar.getInstance()
            safeCal.timeInMillis = finalFireAtMs
            // Targets on any day other than Monday pass through adjustToMondayWindow unchanged and
            // fail here, so only Monday slots are ever enqueued.
            val slotId = buildSlotId(safeCal) ?: return

            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build()

            // Negative delays become zero so WorkManager runs the work as soon as it can; the
            // seconds value is truncated and only used in the log.
            val delayMs = maxOf(0L, finalFireAtMs - System.currentTimeMillis())
            val delaySeconds = delayMs / 1000

            val firesAt = finalFireAtMs.formatTimestamp()

            Log.i(
                TAG,
                "📌 WORKER QUEUED | " +
                        "policy=$policy | " +
                        "slotId=$slotId | " +
                        "delay=${delaySeconds}s | " +
                        "firesAt=$firesAt"
            )

            val builder = OneTimeWorkRequest.Builder(UtilityReminderWorker::class.java)
                .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)

            // The worker receives the slot id under this key.
            val pairs = arrayOf(Pair("work_data_utility_reminder_slot_id", slotId))
            val dataBuilder = Data.Builder()
            val pair = pairs[0]
            dataBuilder.putString(pair.first, pair.second)

            val request = builder
                .setInputData(dataBuilder.build())
                .addTag("tag_utility_reminder")
                .setConstraints(constraints)
                .build()

            // A single unique work name means at most one pending reminder, and the passed policy
            // decides whether a new request replaces or yields to it.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "work_utility_reminder_v1",
                    policy,
                    request
                )
        }

        /**
         * Cancels the reminder and sentinel tags and clears the slot flags, so the next
         * reconcileSchedule2 treats today's slot as open again.
         */
        fun deleteCancelReminders(context: Context) {
            Log.d(TAG, "🛑 cancel() called: Clearing all work and stores")
            val app = context.applicationContext
            
            WorkManager.getInstance(app)
                .cancelAllWorkByTag("tag_utility_reminder")
            
            WorkManager.getInstance(app)
                .cancelAllWorkByTag("tag_utility_reminder_sentinel")
            
            val sharedPrefs = app.applicationContext.getSharedPreferences(
                "prefs_notification_v1",
                Context.MODE_PRIVATE
            )
            // Only keys with the "ut_slot_" prefix are removed; other entries in the same
            // preference file stay.
            val keys = sharedPrefs.all.keys
            val editor = sharedPrefs.edit()
            for (key in keys) {
                if (key.startsWith("ut_slot_")) {
                    editor.remove(key)
                }
            }
            // apply writes the removals asynchronously.
            editor.apply()
            
            Log.d("UtilitySlotStore", "🧹 Cleaned up only Utility Reminder slots safely from shared prefs.")
            // Dismisses any shown reminder notification that uses id 1006.
            NotificationManagerCompat.from(app).cancel(1006)
        }
        
        /**
         * Check if the calendar is currently inside an active Monday daily reminder window.
         */
        fun isMondayInWindow(cal: Calendar): Boolean {
            val day = cal.get(Calendar.DAY_OF_WEEK)
            if (day != Calendar.MONDAY) return false
            val h = cal.get(Calendar.HOUR_OF_DAY)
            // The check is by whole hours, start inclusive and end exclusive: with hours 9 to 18,
            // 17:59 is inside and 18:00 is not; if endHour is at most startHour the result is
            // always false.
            return h >= PdfScannerNotificationRemoteConfig.current().utilityReminder.startHour && 
                   h < PdfScannerNotificationRemoteConfig.current().utilityReminder.endHour
        }
        
        /**
         * Picks a random instant between now and 1 minute before the window end.
         */
        fun Calendar.computeWindowEndMillis(): Long {
            // Only the receiver's date is used; the current instant comes from the system clock,
            // not from the receiver.
            val endCal = this.clone() as Calendar
            endCal.set(Calendar.HOUR_OF_DAY, PdfScannerNotificationRemoteConfig.current().utilityReminder.endHour)
            endCal.set(Calendar.MINUTE, 0)
            endCal.set(Calendar.SECOND, 0)
            endCal.set(Calendar.MILLISECOND, 0)
            
            val now = System.currentTimeMillis()
            val bufferMs = TimeUnit.MINUTES.toMillis(1)
            val endCutoffMs = endCal.timeInMillis - bufferMs
            
            // In this case the returned now + 1 second may be past the window end, which
            // enqueueReminder then clamps.
            if (now >= endCutoffMs) {
                // If we are already inside the last 1-minute buffer, schedule almost immediately (+1 sec)
                Log.w(TAG, "⚠️ Inside the last 1-minute buffer of Monday window. Triggering almost immediately.")
                return now + 1000L
            }
            
            // A safe random instant from NOW until the window end (buffer period is not included)
            val fireAtMs = Random.Default.nextLong(endCutoffMs - now) + now
            
            Log.d(TAG, "🎲 Safe Random instant from NOW until window end (Buffered): ${fireAtMs.formatTimestamp()}")
            return fireAtMs
        }
        
        /**
         * Helper to format epoch milliseconds to clean human-readable timestamp string.
         */
        fun Long.formatTimestamp(): String {
            // A new formatter is created on each call, so no instance is shared between threads;
            // it formats in the device's default time zone.
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(this))
        }
        
        /**
         * Clamps a Monday instant into that Monday's window and returns any other day's instant
         * unchanged.
         */
        fun adjustToMondayWindow(targetMs: Long): Long {
            val cal = Calendar.getInstance()
            cal.timeInMillis = targetMs
            if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                return targetMs
            }
            
            val startCal = cal.clone() as Calendar
            startCal.set(Calendar.HOUR_OF_DAY, PdfScannerNotificationRemoteConfig.current().utilityReminder.startHour)
            startCal.set(Calendar.MINUTE, 0)
            startCal.set(Calendar.SECOND, 0)
            startCal.set(Calendar.MILLISECOND, 0)
            
            val endCal = cal.clone() as Calendar
            endCal.set(Calendar.HOUR_OF_DAY, PdfScannerNotificationRemoteConfig.current().utilityReminder.endHour)
            endCal.set(Calendar.MINUTE, 0)
            endCal.set(Calendar.SECOND, 0)
            endCal.set(Calendar.MILLISECOND, 0)
            val lastValidMs = endCal.timeInMillis - 1L // exclusive window
            
            // With hours 9 to 18, Monday 07:00 becomes 09:00:00.000 and Monday 20:00 becomes
            // 17:59:59.999.
            return MathUtils.clamp(
                targetMs,
                startCal.timeInMillis,
                lastValidMs
            )
        }
        
        /**
         * Gives one id per Monday date, so every enqueue on the same Monday shares the id and its
         * preference flag.
         */
        fun buildSlotId(cal: Calendar): String? {
            // Calendar.MONTH counts from zero, hence the + 1; Locale.US keeps the digits ASCII so
            // the key is stable across device locales.
            val dateKey = String.format(Locale.US, "%04d%02d%02d",
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)
            )
            // The date key is built before this check but is only used when the instant is a
            // Monday inside the window.
            if (!isMondayInWindow(cal)) return null
            return "utility_slot_mon_$dateKey"
        }
        
    }
}
