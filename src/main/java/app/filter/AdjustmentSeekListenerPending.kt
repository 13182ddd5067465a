package app.filter

import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ads2.ToolbarBinding2
import app.editor.action.AdjustmentValueChanged
import app.signature.SignatureTextDialog
import app.ui.binding.MultiStateBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The modes of [AdjustmentSeekListener] whose members are still out of the build; each moves back there when they come in.
 *
 * Mode 0 — [FilterFragment] adjustment bar:
 * On progress change: updates the value text and, for user changes, launches [AdjustmentRenderer]
 * in the view lifecycle scope
 * On start: calls [FilterFragment.loadFilteredPreview]
 * On stop: clears the preview state (its dispatch of [AdjustmentValueChanged] is back in AdjustmentSeekListener.kt)
 *
 * Mode 2 — [SignatureTextDialog] text size bar:
 * Sets [SignatureTextDialog.size] and triggers [SignatureTextDialog.applyTextStyle]
 */
class AdjustmentSeekListenerPending(
    private val mode: Int,
    private val holder: Any,
    private val fragment: Any
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (mode) {
            0 -> {
                val value = progress.toString()
                (((holder as MultiStateBinding).primaryView as ToolbarBinding2).tvValue as TextView).text = value

                // The label follows programmatic changes too; only user drags render.
                if (!fromUser) return

                val fragment = this.fragment as FilterFragment
                // The preview bitmap is loaded in onStartTrackingTouch; until it exists, drag
                // events render nothing.
                val bitmap = fragment.previewBitmap2 ?: return
                val currentModel = fragment.models.getOrNull(fragment.currentIndex) ?: return
                val tool = fragment.getState().uiStateFlow.value.currentAdjustmentTool
                val previous = fragment.cropState
                val index = fragment.currentIndex
                // Cancels the previous render so the newest slider value wins. Each launch
                // captures the page index for the stale check.
                fragment.applyJob?.cancel()
                fragment.applyJob = fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    AdjustmentRenderer(tool, previous, bitmap, currentModel, progress, fragment, index).render()
                }
            }
            1 -> Unit // moved back to AdjustmentSeekListener.kt
            else -> {
                // Offset by 8, so progress 0 gives size 8 and progress 40 gives 48.
                val fontSize = progress + 8f
                val dialog = holder as SignatureTextDialog
                dialog.size = fontSize
                val textSize = fontSize.toInt().toString()
                (fragment as TextView).text = textSize
                dialog.applyTextStyle()
            }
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
            val targetIndex = fragment.currentIndex
            val delay = PdfDictionary(fragment, 4)
            // The committed value goes out with the current model (moved back to AdjustmentSeekListener.kt, where
            // AdjustmentValueChanged is AdjustmentProgressChanged). Clearing the preview bitmap and
            // filter state makes the next drag load a fresh preview.
            fragment.previewBitmap2 = null
            fragment.cropState = null
        }
    }
}
