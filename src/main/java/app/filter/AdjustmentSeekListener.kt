package app.filter

import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import app.editor.action.AdjustmentProgressChanged
import app.editor.action.WatermarkSliderChanged
import app.ui.binding.CroppingPagerBinding
import app.ui.binding.MultiPanelBinding
import app.watermark2.SliderType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Multi-case [SeekBar.OnSeekBarChangeListener] distinguished by [mode].
 *
 * Mode 0 — [FilterFragment] adjustment bar:
 * On progress change: shows the value; for user changes, launches [AdjustmentRenderer] in the view lifecycle scope
 * On start: calls [FilterFragment.loadFilteredPreview]
 * On stop: dispatches [AdjustmentProgressChanged] with the current model and clears the preview state
 *
 * Mode 1 — [MultiPanelBinding] watermark-adjustment bar:
 * Dispatches [WatermarkSliderChanged] on user progress change
 *
 * Mode 2 (signature text size bar) waits in AdjustmentSeekListenerPending.kt.
 */
class AdjustmentSeekListener(
    private val mode: Int,
    private val holder: Any,
    private val fragment: Any
) : SeekBar.OnSeekBarChangeListener {

    /**
     * Arguments are stored swapped: holder is the panel binding and fragment is the
     * FilterFragment.
     */
    constructor(fragment: FilterFragment, holder: MultiPanelBinding) : this(1, holder, fragment)

    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (mode) {
            1 -> {
                if (!fromUser) return
                val fragment = this.fragment as FilterFragment
                val state = fragment.getState().uiStateFlow.value
                val watermarkState = state.watermark ?: return
                val activeTab = watermarkState.activeTab ?: return

                // Mapping depends on the tab enum's declaration order: ordinal 2 is opacity, 3 is
                // rotation, and any other is size.
                val intent = when (activeTab.ordinal) {
                    2 -> SliderType.OPACITY
                    3 -> SliderType.ROTATION
                    else -> SliderType.SIZE
                }
                val seekValue = progress.toString()
                (holder as MultiPanelBinding).titleSeventh.text = seekValue
                fragment.getState().handleIntent(WatermarkSliderChanged(intent, progress), null)
            }
            0 -> {
                val value = progress.toString()
                (holder as CroppingPagerBinding).tvValue.text = value

                // The label follows programmatic changes too; only user drags render.
                if (!fromUser) return

                val fragment = this.fragment as FilterFragment
                // The preview bitmap is loaded in onStartTrackingTouch; until it exists, drag
                // events render nothing.
                val bitmap = fragment.previewBitmap2 ?: return
                val currentModel = fragment.models.getOrNull(fragment.getCurrentIndex()) ?: return
                val tool = fragment.getState().uiStateFlow.value.currentAdjustmentTool
                val previous = fragment.cropState
                val index = fragment.getCurrentIndex()
                // Cancels the previous render so the newest slider value wins. Each launch
                // captures the page index for the stale check.
                fragment.applyJob?.cancel()
                fragment.applyJob = fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    AdjustmentRenderer(tool, previous, bitmap, currentModel, progress, fragment, index).render()
                }
            }
            else -> Unit // mode 2 waits in AdjustmentSeekListenerPending.kt
        }
    }

    override fun onStartTrackingTouch(bar: SeekBar?) {
        if (mode != 0) return
        (fragment as FilterFragment).loadFilteredPreview()
    }

    override fun onStopTrackingTouch(bar: SeekBar?) {
        if (mode != 0) return

        val fragment = this.fragment as FilterFragment
        // Cancels any in-flight preview render before the value is committed.
        fragment.applyJob?.cancel()
        bar?.let { seek ->
            val value = seek.progress
            val currentModel = fragment.models.getOrNull(fragment.getCurrentIndex())
            val state = fragment.getState()
            val intent: AdjustmentProgressChanged = AdjustmentProgressChanged(value)
            // The committed value goes out with the current model.
            state.handleIntent(intent, currentModel)
            // Clearing the preview bitmap and filter state makes the next drag load a fresh preview.
            fragment.previewBitmap2 = null
            fragment.cropState = null
        }
    }
}
