package app.lifecycle

import java.util.concurrent.TimeUnit

/**
 * Parsed from the `winback_notification` node of the Remote Config JSON.
 *
 * ### Firebase JSON keys
 * ```
 * {
 *   "winback_notification": {
 *     "display": false,
 *     "interval_value": 7,
 *     "interval_unit": "DAY",
 *     "max_attempts": 4
 *   }
 * }
 * ```
 *
 * Defaults: not displayed, every 1 minute, max 4 attempts.
 */
data class WinbackNotificationRemoteConfig(
    /** Whether win-back notifications are displayed. */
    val display: Boolean = false,
    /** Numeric interval expressed in [intervalUnit]. */
    val intervalValue: Long = 1L,
    /** Unit for [intervalValue]. */
    val intervalUnit: TimeUnit = TimeUnit.MINUTES,
    /** Maximum number of attempts. */
    val maxAttempts: Int = 4,
) {
    /** Callers read the display flag under this name. */
    val enabled: Boolean get() = display

    /** Days since install after which winback stops: every attempt's interval has passed. */
    val threshold: Long get() = intervalUnit.toDays(intervalValue * maxAttempts)
}
