package app.editor2

import app.pdf3.UserSource

/**
 * UI state of the cropping screen.
 */
data class CroppingUiState(
    /** Current active page index. */
    val currentPosition: Int,

    /** Source of the scanned images. */
    val userSource: UserSource,

    /** Whether the user arrived from an existing scan. */
    val isUserFromScanId: Boolean,

    /** Whether the user arrived from signature capture. */
    val isUserFromSignature: Boolean,

    /** Whether to open the filter selection UI on entry. */
    val openFilterFlow: Boolean,
)
