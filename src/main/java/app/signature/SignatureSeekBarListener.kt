package app.signature

import android.widget.SeekBar
import app.watermark2.OpacityChanged
import app.watermark2.RotationChanged
import app.watermark2.SizeChanged
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity

/**
 * A watermark slider: each move by the user sends its value (kind 2 rotation, 3 size, 4 opacity)
 * to the screen's view model; letting go runs onRelease.
 */
class SignatureSeekBarListener(
    private val activity: AddWatermarkActivity,
    private val onRelease: () -> Any?,
    private val target: Any,
    private val kind: Int
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        activity.viewModel.handleAction(
            when (kind) {
                2 -> RotationChanged(progress)
                3 -> SizeChanged(progress)
                else -> OpacityChanged(progress)
            }
        )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        onRelease()
    }
}
