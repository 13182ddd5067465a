/*
 * A gesture listener whose behaviour depends on kind. Only kind 2 acts here: it treats target as a
 * NewFeatureBanner and detects an upward swipe. Other kinds give the default answers.
 */
package app.filter

import android.view.GestureDetector
import android.view.MotionEvent
import app.jalrinix.NewFeatureBanner

class MultiGestureListener(
    val target: Any,
    val kind: Int,
) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(event: MotionEvent): Boolean {
        return when (kind) {
            // Claiming the down event lets the detector go on to report the fling.
            2 -> true
            else -> super.onDown(event)
        }
    }

    override fun onFling(
        event: MotionEvent?,
        event1: MotionEvent,
        f1: Float,
        f2: Float,
    ): Boolean {
        return when (kind) {
            2 -> {
                var scroll = false
                // The fling must end more than PADDING_PX above where it started and move upward
                // faster than 300 px/s. For example, f2 = -900 passes the speed check, while f2 =
                // -200 fails it.
                if (event != null && event.y - event1.y > NewFeatureBanner.PADDING_PX && -f2 > 300f) {
                    val banner = target as NewFeatureBanner
                    if (banner.isSafeToShowHints() && banner.resumed && !banner.hiding) {
                        banner.viewModel.animator?.cancel(null)
                    }
                    // The fling counts as handled even when the animator is left running.
                    scroll = true
                }
                scroll
            }

            else -> super.onFling(event, event1, f1, f2)
        }
    }
    // Kinds 0, 1, 3 and 4 wait in MultiGestureListenerPending.kt
}
