/*
 * Checks how PdfScannerNotificationRemoteConfig loads its settings. Each test commits a JSON
 * mirror, or clears it, in the notification preferences before calling hydrate. The result is then
 * read back through current(). Together the tests cover lenient parsing of units, correction of
 * values out of range, the winback threshold derived from interval times attempts, and the bundled
 * defaults used when nothing is stored.
 */
package app.lifecycle

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationRemoteConfigTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The file name and the key written below are the ones hydrate is expected to read the mirror
     * from.
     */
    private fun prefs() = context.getSharedPreferences("prefs_notification_v1", Context.MODE_PRIVATE)

    @Test
    fun mirroredConfigIsParsedAndClamped() {
        // commit, not apply, so the JSON is stored before hydrate runs.
        prefs().edit().putString(
            "key_notification_remote_config_json",
            """{"scan_reminder_notification":{"display":false,"min_delay":5,"max_delay":3,"delay_unit":"days"},
               "winback_notification":{"display":true,"interval_value":2,"interval_unit":"DAY","max_attempts":3},
               "utility_reminder_notification":{"mon_start_hour":12,"mon_end_hour":8,"sentinel_interval_hours":0},
               "feature_discovery_notification":{"display":false,"sat_start_hour":30}}"""
        ).commit()
        PdfScannerNotificationRemoteConfig.hydrate(context)
        val config = PdfScannerNotificationRemoteConfig.current()

        // Expected corrections: max_delay 3, below min_delay 5, comes back as 5; the lowercase
        // unit "days" gives DAYS; winback's 2 days times 3 attempts gives threshold 6; an end hour
        // of 8 before the start of 12 gives 13; a zero sentinel interval becomes 1; a Saturday
        // start of 30 is held at 23, with its end at 24.
        assertFalse(config.scanReminder.enabled)
        assertEquals(5L, config.scanReminder.maxDelay)
        assertEquals(TimeUnit.DAYS, config.scanReminder.delayUnit)
        assertTrue(config.winback.enabled)
        assertEquals(6L, config.winback.threshold)
        assertEquals(13, config.utilityReminder.endHour)
        assertEquals(1L, config.utilityReminder.interval)
        assertFalse(config.featureDiscovery.enabled)
        assertEquals(23, config.featureDiscovery.satStartHour)
        assertEquals(24, config.featureDiscovery.satEndHour)
    }

    @Test
    fun winbackThresholdCountsEveryAttemptOfAnIntervalShorterThanADay() {
        prefs().edit().putString(
            "key_notification_remote_config_json",
            """{"winback_notification":{"display":true,"interval_value":12,"interval_unit":"HOUR","max_attempts":4}}"""
        ).commit()
        PdfScannerNotificationRemoteConfig.hydrate(context)
        // Four attempts twelve hours apart: two days.
        assertEquals(2L, PdfScannerNotificationRemoteConfig.current().winback.threshold)
    }

    @Test
    fun withoutMirrorOrFirebaseTheBundledDefaultApplies() {
        // With no mirror, current() must fall back to the bundled values: a 6-hour maximum delay,
        // a threshold of 28, an end hour of 18 and a Sunday end of 20.
        prefs().edit().clear().commit()
        PdfScannerNotificationRemoteConfig.hydrate(context)
        val config = PdfScannerNotificationRemoteConfig.current()

        assertEquals(6L, config.scanReminder.maxDelay)
        assertEquals(TimeUnit.HOURS, config.scanReminder.delayUnit)
        assertEquals(28L, config.winback.threshold)
        assertEquals(18, config.utilityReminder.endHour)
        assertEquals(20, config.featureDiscovery.sunEndHour)
    }
}
