package app.filter

import android.widget.SeekBar
import android.widget.TextView
import app.signature.SignatureTextDialog

/**
 * The modes of [AdjustmentSeekListener] whose members are still out of the build; each moves back there when they come in.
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
            0, 1 -> Unit // moved back to AdjustmentSeekListener.kt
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

    override fun onStartTrackingTouch(bar: SeekBar?) = Unit

    override fun onStopTrackingTouch(bar: SeekBar?) = Unit
}
