package app.scanner.discovery

import app.lifecycle.PdfScannerNotificationRemoteConfig
import java.util.Calendar
import java.util.Locale

/** The feature-discovery notification's slots: the Saturday and Sunday windows of the remote config. */
object FeatureDiscoverySlotHelper {

    /** The id of the slot that [cal] lies in (one a weekend day), or null outside both windows. */
    fun currentSlotId(cal: Calendar): String? {
        val config = PdfScannerNotificationRemoteConfig.current().featureDiscovery
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val day = when (cal.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SATURDAY -> if (hour >= config.satStartHour && hour < config.satEndHour) "sat" else null
            Calendar.SUNDAY -> if (hour >= config.sunStartHour && hour < config.sunEndHour) "sun" else null
            else -> null
        } ?: return null
        val dateKey = String.format(
            Locale.US, "%04d%02d%02d",
            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)
        )
        return "feature_slot_${day}_$dateKey"
    }
}
