package app.lifecycle

/**
 * Parsed from the `utility_reminder_notification` node: the Monday window [startHour, endHour),
 * the sentinel interval in hours and whether the reminder is shown.
 */
data class ActivityNavUtils(
    val startHour: Int = 9,
    val endHour: Int = 10,
    val interval: Long = 16L,
    val enabled: Boolean = true,
)
