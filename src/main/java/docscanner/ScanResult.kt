package docscanner

import android.graphics.Bitmap
import android.graphics.PointF

// ── Public API ────────────────────────────────────────────────────────────────

/**
 * Result of a single [DocumentScanner.scan] call.
 *
 * @property quads List of detected quads in the input bitmap's pixel space.
 *   Each inner list holds 4 [PointF]s. Empty if no document is detected.
 * @property maskBitmap Mask bitmap, if any; [DocumentScanner.scan] leaves it null.
 * @property confidence Cociente entre el área del contorno hallado y el área del
 *   quad en píxeles de máscara, acotado a [0,1]; 0 si no hay quad.
 */
data class ScanResult(
    val quads: List<List<PointF>> = emptyList(),
    val maskBitmap: Bitmap? = null,
    val confidence: Float = 0f,
) {
    /**
     * The printed name differs from the class name.
     */
    override fun toString(): String =
        "MnnScanResult(quads=$quads, maskBitmap=$maskBitmap, confidence=$confidence)"

    companion object {
        /**
         * One shared instance for every "nothing detected" result; compares equal to ScanResult().
         */
        val EMPTY = ScanResult()
    }
}
