package app.lifecycle

import java.util.concurrent.TimeUnit

/**
 * Parsed from the `scan_reminder_notification` node of the Remote Config JSON.
 *
 * ### Firebase JSON keys
 * ```
 * {
 *   "scan_reminder_notification": {
 *     "display": true,
 *     "min_delay": 1,
 *     "max_delay": 2,
 *     "delay_unit": "HOURS"
 *   },
 *   "winback_notification": { ... }
 * }
 * ```
 * `min_delay_hours` / `max_delay_hours` are read when `min_delay` / `max_delay` are absent.
 *
 * Defaults mean: min = 1, max = 2, unit = MINUTES
 */
data class ScanReminderNotificationRemoteConfig(
    /** Whether this notification is displayed. */
    val display: Boolean = true,
    /** Lower bound of the delay, in [delayUnit]. */
    val minDelay: Long = 1L,
    /** Upper bound of the delay, in [delayUnit]; never below [minDelay] when parsed. */
    val maxDelay: Long = 2L,
    /** Time unit used for both minDelay and maxDelay values. */
    val delayUnit: TimeUnit = TimeUnit.MINUTES,
) {
    /** Callers read the display flag under this name. */
    val enabled: Boolean get() = display
}
