package app.gallery2

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Takes every touch of the view it is set on (kind 0: the tutorial's grid, which only shows; kind 2:
 * the add-widget screen's tabs, which only follow its pager).
 */
class TouchConsumer(private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean = true
}
