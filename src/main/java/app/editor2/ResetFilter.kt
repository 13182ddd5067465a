/*
 * Resets a cropping model's whole filter state: a fresh AdjustmentConfig, the given intensity, and
 * the applied flag cleared.
 */
package app.editor2

import app.enhance.AdjustmentConfig
import com.syneza.cam.scanner.free.model.CroppingModel

class ResetFilter(
    private val intensity: Float,
) : (CroppingModel) -> Unit {
    override fun invoke(document: CroppingModel) {
        document.adjustmentConfig = AdjustmentConfig()
        document.currentFilterIntensity = intensity
        document.isCurrentFilterApplied = false
    }
}
