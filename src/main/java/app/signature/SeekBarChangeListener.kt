package app.signature

import android.widget.SeekBar
import android.widget.TextView
import ads.DeferredInitializer
import signature.SignatureStyleActivity

/**
 * The signature text and date editors' size bar (kind 1, as SignatureStyleActivity.bindSizeSeekBar
 * makes it): progress 0 is size 8, so each move sets the screen's text size, shows it and
 * restyles the preview, then runs [onChanged] when there is one.
 */
class SeekBarChangeListener(
    private val activity: SignatureStyleActivity,
    private val valueLabel: TextView,
    private val onChanged: DeferredInitializer?,
    private val kind: Int
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        activity.textSize = (progress + 8).toFloat()
        valueLabel.text = activity.textSize.toInt().toString()
        activity.initViews()
        onChanged?.invoke()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
