package com.pelveno.multisignmodule.ui.signaturessdk

import android.widget.FrameLayout

/**
 * Holds the state for corner-handle resizing of a signature overlay.
 */
internal data class CornerResizeInfo(
    val container: FrameLayout,
    val signature: SignatureOverlay,
    val corner: String,
)
