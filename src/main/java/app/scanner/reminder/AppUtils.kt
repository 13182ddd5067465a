package app.scanner.reminder

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.ads2.ToolbarBinding2
import app.util8.ViewUtils
import com.google.android.material.button.MaterialButton
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import watermark.ui.AppBindings
import androidx.core.app.NotificationManagerCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.notifications.NotificationInitializer
import com.syneza.cam.scanner.free.utils.notifications.ScanReminderWorker
import kotlin.random.Random
import notifications.ScanReminderConfig

/**
 * Shared static helpers (R8-merged); the members whose classes are still out wait in [AppUtilsPending].
 */
object AppUtils {
    /**
     * Sets a drawable on the right side of a TextView.
     */
    @JvmStatic
    fun setRightDrawable(textView: TextView, @DrawableRes drawable: Int) {
        // When the resource resolves to null, the TextView keeps its current drawables. Otherwise
        // all four sides are set, clearing the other three.
        ContextCompat.getDrawable(textView.getContext(), drawable)?.let {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, it, null)
        }
    }

    /**
     * Volatile makes writes visible across threads, but a read-then-write update is not atomic.
     */
    @Volatile
    @JvmField
    var lastSyncTime: Long = 0L

    /**
     * Creates an Intent to open a folder in FolderActivity.
     */
    @JvmStatic
    fun openFolderIntent(context: Context, folderId: String): Intent {
        return Intent(context, FolderActivity::class.java).apply {
            putExtra("extra_folder_id", folderId)
            putExtra("extra_browse_mode", "MIXED")
            putExtra("extra_folder_entry_source", "home_open_folder")
        }
    }

    @JvmStatic
    fun isDarkMode(context: SplashActivity): Boolean {
        // Only UI_MODE_NIGHT_YES counts as dark. UNDEFINED and NO give false.
        val nightModeFlags = context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK
        return nightModeFlags == android.content.res.Configuration.UI_MODE_NIGHT_YES
    }

    /** Puts [drawableRes] at the text's start (left) and clears the other compound drawables. */
    @JvmStatic
    fun setLeftDrawable(textView: android.widget.TextView, drawableRes: Int) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
    }

    /** The empty state: title (secondary), message (tertiary), image (quaternary). */
    @JvmStatic
    fun bindErrorState(binding: AppBindings, title: String, message: String) {
        (binding.secondary as TextView).text = title
        (binding.tertiary as TextView).text = message
        (binding.quaternary as ImageView).setImageResource(2131231887)
    }

    /** The retry state: message (first), try-again button (second), image (third). */
    @JvmStatic
    fun bindRetryState(binding: ToolbarBinding2, btnTryAgainText: String, msg: String, onTryAgainClick: Function0<Any?>) {
        (binding.first as TextView).text = msg
        (binding.second as MaterialButton).apply {
            ViewUtils.setVisible(this, true)
            text = btnTryAgainText
            setOnClickListener { onTryAgainClick() }
        }
        (binding.third as ImageView).setImageResource(2131231887)
    }

    /**
     * Cancels the pending scan reminder if it belongs to the given document.
     */
    @JvmStatic
    fun cancelScanReminder(context: Context, docId: String) {
        val appContext = context.applicationContext!!
        val prefs = appContext.applicationContext.getSharedPreferences(
            "prefs_notification_v1",
            Context.MODE_PRIVATE
        )

        // A reminder pending for another document, or no stored id at all, is left untouched.
        if (prefs.getString("key_scan_reminder_pending_doc_id", null) != docId) {
            return
        }

        WorkManager.getInstance(appContext).cancelUniqueWork(
            "work_scan_reminder_v1"
        )

        prefs.edit()
            .remove("key_scan_reminder_pending_doc_id")
            .remove("key_scan_reminder_pending_doc_title")
            .apply()

        // Also clear the reminder notification if it is showing.
        NotificationManagerCompat.from(appContext)
            .cancel(1005)
    }

    /**
     * Schedules a one-time scan reminder for the given document when reminders are enabled.
     */
    @JvmStatic
    fun scheduleScanReminder(context: Context, docId: String, docTitle: String) {
        val appContext = context.applicationContext!!
        NotificationInitializer.ensureInitialized(appContext)
        // When reminders are disabled, nothing is stored or enqueued, and any reminder already
        // scheduled is left as it is.
        if (!ScanReminderConfig.getInstance().settings.enabled) return

        val appCtx = appContext.applicationContext
        // The pending id is stored so cancelScanReminder can tell whether the queued work belongs
        // to a given document.
        appCtx.getSharedPreferences("prefs_notification_v1", Context.MODE_PRIVATE)
            .edit()
            .putString(
                "key_scan_reminder_pending_doc_id",
                docId
            )
            .putString(
                "key_scan_reminder_pending_doc_title",
                docTitle
            )
            .apply()

        // For example, minDelay 30 and maxDelay 60 give a delay from 30 to 60 inclusive. Equal
        // bounds skip the random call and use that value.
        val minMinutes = ScanReminderConfig.getInstance().settings.minDelay
        val maxMinutes = ScanReminderConfig.getInstance().settings.maxDelay
        // Randomize the delay between min and max, both inclusive
        val delayMinutes = if (minMinutes == maxMinutes) minMinutes else Random.Default.nextLong(
            minMinutes,
            maxMinutes + 1
        )
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build()
        val pairs = arrayOf(
            Pair("data_scan_reminder_doc_id", docId),
            Pair("data_scan_reminder_doc_title", docTitle)
        )
        val dataBuilder = Data.Builder()
        for (pair in pairs) {
            dataBuilder.putString(pair.first, pair.second)
        }
        val data = dataBuilder.build()
        // setInitialDelay takes delayMinutes in settings.delayUnit, so the value means minutes only when that
        // unit is minutes.
        val request = OneTimeWorkRequest.Builder(
            ScanReminderWorker::class.java
        )
            .setInitialDelay(delayMinutes, ScanReminderConfig.getInstance().settings.delayUnit)
            .setInputData(data)
            .addTag("tag_scan_reminder")
            .setConstraints(constraints)
            .build()

        // REPLACE on the unique work name keeps at most one pending reminder. Scheduling for a new
        // document drops the previous document's work, just as the preferences above were
        // overwritten.
        WorkManager.getInstance(appContext).enqueueUniqueWork(
            "work_scan_reminder_v1",
            ExistingWorkPolicy.REPLACE,
            request
        )
    }
}
