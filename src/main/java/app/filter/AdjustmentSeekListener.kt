package app.filter

import android.widget.SeekBar
import app.editor.action.AdjustmentProgressChanged
import app.editor.action.WatermarkSliderChanged
import app.ui.binding.MultiPanelBinding
import app.watermark2.SliderType

/**
 * Multi-case [SeekBar.OnSeekBarChangeListener] distinguished by [mode].
 *
 * Mode 0 — [FilterFragment] adjustment bar:
 * On stop: dispatches [AdjustmentProgressChanged] with the current model
 *
 * Mode 1 — [MultiPanelBinding] watermark-adjustment bar:
 * Dispatches [WatermarkSliderChanged] on user progress change
 *
 * Mode 0's value text and drag preview, and mode 2 (signature text size bar), wait in
 * AdjustmentSeekListenerPending.kt.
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
            else -> Unit // mode 0's value text and drag preview, and mode 2, wait in AdjustmentSeekListenerPending.kt
        }
    }

    override fun onStartTrackingTouch(bar: SeekBar?) = Unit // mode 0's preview load waits in AdjustmentSeekListenerPending.kt

    override fun onStopTrackingTouch(bar: SeekBar?) {
        if (mode != 0) return

        val fragment = this.fragment as FilterFragment
        bar?.let { seek ->
            val value = seek.progress
            val currentModel = fragment.models.getOrNull(fragment.getCurrentIndex())
            val state = fragment.getState()
            val intent: AdjustmentProgressChanged = AdjustmentProgressChanged(value)
            // The committed value goes out with the current model.
            state.handleIntent(intent, currentModel)
        }
    }
}
