/*
 * Resets one adjustment on a cropping model. INTENSITY restores the model's filter intensity to
 * the given value. Each other handled tool sets its field in the model's adjustment config to 0.
 * In every handled case the model is then marked as not having the current filter applied.
 */
package app.editor2

import com.syneza.cam.scanner.free.model.AdjustmentTool
import com.syneza.cam.scanner.free.model.CroppingModel

class ResetAdjustment(
    private val tool: AdjustmentTool,
    private val intensity: Float,
    private val viewModel: EditorViewModel,
) : (CroppingModel) -> Unit {
    override fun invoke(document: CroppingModel) {
        // Intensity lives on the model itself rather than in the adjustment config.
        if (tool == AdjustmentTool.INTENSITY) {
            document.currentFilterIntensity = intensity
        } else {
            val cfg = document.adjustmentConfig
            // A tool not listed here throws NoWhenBranchMatchedException before the applied flag
            // is cleared.
            when (tool) {
                AdjustmentTool.BRIGHTNESS -> cfg.brightnessValue = 0f
                AdjustmentTool.EXPOSURE -> cfg.exposureValue = 0f
                AdjustmentTool.CONTRAST -> cfg.contrastValue = 0f
                AdjustmentTool.SATURATION -> cfg.saturationValue = 0f
                AdjustmentTool.HIGHLIGHTS -> cfg.highlightsValue = 0f
                AdjustmentTool.SHADOWS -> cfg.shadowsValue = 0f
                AdjustmentTool.AUTO_POP -> cfg.autoPopValue = 0f
                AdjustmentTool.WARMTH -> cfg.warmthValue = 0f
                AdjustmentTool.SHARPNESS -> cfg.sharpnessValue = 0f
                else -> throw NoWhenBranchMatchedException()
            }
        }
        document.isCurrentFilterApplied = false
    }
}
