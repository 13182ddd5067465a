package app.editor2

import com.syneza.cam.scanner.free.model.AdjustmentTool
import com.syneza.cam.scanner.free.model.CroppingModel

class ResetAdjustment(
    private val tool: AdjustmentTool,
    private val intensity: Float,
    private val viewModel: FilterViewModel,
) : (CroppingModel) -> Unit {
    override fun invoke(document: CroppingModel) {
        // INTENSITY restores the given intensity rather than zero, and leaves adjustmentConfig
        // untouched.
        if (tool == AdjustmentTool.INTENSITY) {
            document.currentFilterIntensity = intensity
        } else {
            val cfg = document.adjustmentConfig
            when (tool) {
                // BSHW has no field to reset. Only the applied flag below changes.
                AdjustmentTool.BSHW -> {}
                AdjustmentTool.CTONE -> cfg.a = 0f
                AdjustmentTool.TINT -> cfg.b = 0f
                AdjustmentTool.SATURATION -> cfg.c = 0f
                AdjustmentTool.SHARPEN -> cfg.d = 0f
                AdjustmentTool.HIGHLIGHTS -> cfg.e = 0f
                AdjustmentTool.SHADOWS -> cfg.f = 0f
                AdjustmentTool.WHITES -> cfg.g = 0f
                AdjustmentTool.CCHW -> cfg.h = 0f
                AdjustmentTool.STRUCTURE -> cfg.j = 0f
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // Runs for every tool that doesn't throw, so a reset always marks the filter as not
        // applied.
        document.isCurrentFilterApplied = false
    }
}
