package app.lifecycle

/**
 * Snapshot of all PDF scanner notification configs combined.
 */
data class PdfScannerNotificationRemoteConfig(
    val scanReminder: ScanReminderNotificationRemoteConfig = ScanReminderNotificationRemoteConfig(),
    val winback: WinbackNotificationRemoteConfig = WinbackNotificationRemoteConfig(),
    val utilityReminder: ActivityNavUtils = ActivityNavUtils(),
    val featureDiscovery: CameraCallback = CameraCallback(),
    val promoAlert: DelayedAction = DelayedAction(),
)
