/*
 * Bundles the parsed settings of the five notification kinds into one immutable value, and each
 * part falls back to its own constructor defaults.
 */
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
) {
    /**
     * These three functions forward unchanged to the manager, so callers can get the cached
     * snapshot, the boot-time load and the fetch-side refresh through this type.
     */
    companion object {
        fun current(): PdfScannerNotificationRemoteConfig = PdfScannerNotificationRemoteConfigManager.current()

        fun hydrate(context: android.content.Context) = PdfScannerNotificationRemoteConfigManager.hydrate(context)

        fun captureFirebase(context: android.content.Context) = PdfScannerNotificationRemoteConfigManager.capture(context)
    }
}
