package app.graphics

import androidx.core.graphics.ColorUtils

/** Colour helpers of the folder sheets. */
object ColorHelper {
    /** [color] with its alpha channel set to [alpha] (0-255). */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)
}
