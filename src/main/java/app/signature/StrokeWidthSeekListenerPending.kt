package app.signature

import android.widget.SeekBar

/** The kind of [StrokeWidthSeekListener] whose screen (SignatureDialogFragment) is still out; it moves back when the dialog comes in. */
internal class StrokeWidthSeekListenerPending(private val target: Any, private val opId: Int) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(sb: SeekBar, p: Int, fromUser: Boolean) = when (opId) {
        0 -> with(target as SignatureDialogFragment) { binding!!.l.setStrokeWidth(minStrokeWidth + p); updateStrokeWidth() }
        else -> Unit // moved back to StrokeWidthSeekListener.kt
    }
    override fun onStartTrackingTouch(sb: SeekBar) {}
    override fun onStopTrackingTouch(sb: SeekBar) {}
}
