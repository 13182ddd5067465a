package app.winback

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.lifecycle.PdfScannerNotificationRemoteConfig
import com.syneza.cam.scanner.free.utils.notifications.WinbackWorkManager

/** Schedules the win-back notification: one periodic work at the remote config's interval. */
object WinbackScheduler {

    /** Starts the win-back schedule again from now, replacing any that runs. */
    fun resetWinback(context: Context) {
        val config = PdfScannerNotificationRemoteConfig.current().winback
        val request = PeriodicWorkRequest.Builder(
            WinbackWorkManager::class.java, config.intervalValue, config.intervalUnit
        ).addTag("tag_winback_engagement").build()
        WorkManager.getInstance(context.applicationContext).enqueueUniquePeriodicWork(
            "work_winback_engagement_v1", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request
        )
    }
}
