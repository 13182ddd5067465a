package app.camera

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Clips the flying capture preview to a rectangle with rounded corners of [radius] pixels. */
class RoundedOutlineProvider(private val radius: Float, private val kind: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
