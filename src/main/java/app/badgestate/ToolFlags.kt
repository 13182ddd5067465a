package app.badgestate

/** Which tools show their new-feature badge. */
data class ToolFlags(
    val hasSignature: Boolean = false,
    val hasWatermark: Boolean = false,
    val hasCompress: Boolean = false,
)
