package app.signature

import android.widget.SeekBar
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity

/** Stroke width SeekBar listener: opId 0 drives a SignatureDialogFragment, any other opId a CreateSignatureActivity. */
internal class StrokeWidthSeekListener(private val target: Any, private val opId: Int) : SeekBar.OnSeekBarChangeListener {
    /**
     * Width is minStrokeWidth plus progress, so progress 0 gives the minimum. For example, a
     * minimum of 2 and progress 10 give 12.
     */
    override fun onProgressChanged(sb: SeekBar, p: Int, fromUser: Boolean) = when (opId) {
        0 -> Unit // the SignatureDialogFragment case waits in StrokeWidthSeekListenerPending.kt
        else -> with(target as CreateSignatureActivity) { binding.drawView.setStrokeWidth(minStrokeWidth + p); updateStrokeIndicator() }
    }
    /**
     * Only progress changes matter, so both touch callbacks do nothing.
     */
    override fun onStartTrackingTouch(sb: SeekBar) {}
    override fun onStopTrackingTouch(sb: SeekBar) {}
}
