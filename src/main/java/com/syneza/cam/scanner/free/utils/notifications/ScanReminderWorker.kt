package com.syneza.cam.scanner.free.utils.notifications

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.lifecycle.NotificationHelper.Companion.getInstance
import app.notifications.NotificationInitializer

/**
 * The one-time scan reminder that AppUtils.scheduleScanReminder queues for a document: when it
 * runs, it posts the reminder for the document named in its input data.
 */
class ScanReminderWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {
        NotificationInitializer.ensureInitialized(applicationContext)
        val docId = inputData.getString("data_scan_reminder_doc_id") ?: return Result.success()
        val docTitle = inputData.getString("data_scan_reminder_doc_title") ?: ""
        applicationContext.getInstance.showScanReminder(docTitle, docId)
        return Result.success()
    }
}
