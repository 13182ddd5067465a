package app.filter

import android.graphics.Bitmap
import app.editor2.applyAdjustmentProgress
import app.enhance.FilterProcessor
import app.enhance.ImageEnhancer
import com.syneza.cam.scanner.free.model.AdjustmentTool
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine worker that re-applies the current adjustment tool to the preview bitmap
 * and posts the result to the thumbnail on Main.
 *
 * For tools other than [AdjustmentTool.INTENSITY], the model's adjustment config is copied,
 * given the slider value as the editor's view model maps it ([applyAdjustmentProgress]), and passed through [ImageEnhancer.adjust].
 * For [AdjustmentTool.INTENSITY], the bitmap is first run through the active filter at the
 * slider opacity (when the filter is present, by [ImageEnhancer.applyPreset] as the save does), and the result
 * (or the original bitmap) is passed through [ImageEnhancer.adjust] with the model's config.
 *
 * [tool] — The active [AdjustmentTool] to re-apply.
 * [adjustments] — Active [FilterProcessor] for filter-intensity mode; may be `null`.
 * [bitmap] — The displayed preview bitmap; used as the base for adjustment re-application.
 * [model] — [CroppingModel] whose current [AdjustmentConfig] is used.
 * [intensity] — Slider value; divided by 100 for the filter opacity.
 * [fragment] — [FilterFragment] whose adapter receives the result.
 * [index] — Adapter position the render is for; used for stale-render guarding.
 */
class AdjustmentRenderer(
    private val tool: AdjustmentTool,
    private val adjustments: FilterProcessor?,
    private val bitmap: Bitmap,
    private val model: CroppingModel,
    private val intensity: Int,
    private val fragment: FilterFragment,
    private val index: Int
) {
    /**
     * Launched on Dispatchers.Default; the bitmap work stays off the main thread and only the
     * final apply switches to Main.
     */
    suspend fun render() {
        val adjustedBitmap = if (tool != AdjustmentTool.INTENSITY) {
            // A copy is adjusted, so dragging the slider never changes the model's stored config.
            val adjustmentsCopy = model.adjustmentConfig.copy()

            applyAdjustmentProgress(model.copy(adjustmentConfig = adjustmentsCopy), tool, intensity)
            ImageEnhancer.adjust(bitmap, adjustmentsCopy)
        } else {
            // Opacity is the slider value over 100, e.g. 65 gives 0.65; the model's config is applied
            // once afterwards. With no filter, the original bitmap is adjusted.
            val filtered = adjustments?.let { filter -> ImageEnhancer.applyPreset(bitmap, filter, intensity / 100f) }
            ImageEnhancer.adjust(filtered ?: bitmap, model.adjustmentConfig)
        }
        // The index is checked against the current page on Main, so a render that outlived a page
        // change is dropped.
        withContext(Dispatchers.Main) { FilterThumbnailUpdater(fragment, index, adjustedBitmap).update() }
    }
}
