package com.syneza.cam.scanner.free.utils.notifications

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.lifecycle.NotificationHelper.Companion.getInstance
import app.lifecycle.PdfScannerNotificationRemoteConfig
import app.notifications.NotificationInitializer
import app.scanner.discovery.FeatureDiscoverySlotHelper
import java.util.Calendar

/**
 * The periodic feature-discovery check: inside a weekend slot that has not had its notification,
 * it posts one (the helper keeps each slot to one).
 */
class FeatureDiscoverySentinelWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {
        NotificationInitializer.ensureInitialized(applicationContext)
        if (PdfScannerNotificationRemoteConfig.current().featureDiscovery.enabled) {
            val slotId = FeatureDiscoverySlotHelper.currentSlotId(Calendar.getInstance())
            if (slotId != null) applicationContext.getInstance.showFeatureDiscovery(slotId)
        }
        return Result.success()
    }
}
