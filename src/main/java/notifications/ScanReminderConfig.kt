package notifications

import app.lifecycle.PdfScannerNotificationRemoteConfig
import app.lifecycle.ScanReminderNotificationRemoteConfig

/**
 * The scan reminder's settings: the `scan_reminder_notification` block of the notification remote
 * config currently in force.
 */
class ScanReminderConfig private constructor() {

    val settings: ScanReminderNotificationRemoteConfig
        get() = PdfScannerNotificationRemoteConfig.current().scanReminder

    companion object {
        private val instance = ScanReminderConfig()

        @JvmStatic
        fun getInstance(): ScanReminderConfig = instance
    }
}
