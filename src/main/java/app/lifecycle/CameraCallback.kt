package app.lifecycle

/**
 * Parsed from the `feature_discovery_notification` node: whether it is shown, the sentinel
 * interval in hours and the Saturday and Sunday windows [start, end).
 */
data class CameraCallback(
    val enabled: Boolean = true,
    val interval: Long = 16L,
    val satStartHour: Int = 13,
    val satEndHour: Int = 14,
    val sunStartHour: Int = 15,
    val sunEndHour: Int = 16,
)
