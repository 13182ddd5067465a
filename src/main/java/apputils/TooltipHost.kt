package apputils

import android.widget.ImageView

/** A screen that shows the camera tooltips: the overlay behind them and the controls they hold. */
interface TooltipHost {
    fun toggleOverlay(show: Boolean, anchor: ImageView? = null)

    fun setControlsEnabled(enabled: Boolean)
}
