package app.notifications

import android.content.Context
import app.lifecycle.PdfScannerNotificationRemoteConfig
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads the notification remote config once per process (the copy saved in preferences, else the
 * fetched or bundled one), before any scheduler or worker reads it.
 */
object NotificationInitializer {
    private val initialized = AtomicBoolean(false)

    fun ensureInitialized(context: Context) {
        if (initialized.compareAndSet(false, true)) {
            PdfScannerNotificationRemoteConfig.hydrate(context.applicationContext)
        }
    }
}
