/*
 * Routes a gesture to one of several TouchDelegates. On touch-down it looks at the areas whose
 * bounds contain the point and picks the one whose center is nearest. It keeps that delegate only
 * if the delegate handles the down event. Later events of the gesture go to that delegate until up
 * or cancel clears it.
 */
package crop.touch

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

class MultiTouchDelegate(targetView: View, private val entries: ArrayList<TouchArea>) : TouchDelegate(Rect(), targetView) {
    /**
     * Delegate that accepted the current gesture's down event; null between gestures or when no
     * area accepted it.
     */
    private var activeDelegate: TouchDelegate? = null

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        val eventX = motionEvent.x
        val eventY = motionEvent.y
        return when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activeDelegate = null
                var selectedArea: TouchArea? = null
                var minDistanceSquared = Float.MAX_VALUE

                // Find closest delegate
                for (area in entries) {
                    // Coordinates are truncated to ints; Rect.contains includes the left and top
                    // edges but excludes the right and bottom ones.
                    if (area.bounds.contains(eventX.toInt(),eventY.toInt())) {
                        val centerX = area.bounds.exactCenterX()
                        val centerY = area.bounds.exactCenterY()
                        // Squared distance ranks areas without a square root: touch (10,10) is 200
                        // from center (20,20) and 0 from center (10,10), so the second area wins;
                        // the strict comparison keeps the earlier entry on ties.
                        val distanceSquared = (eventX - centerX) * (eventX - centerX) + (eventY - centerY) * (eventY - centerY)

                        if (distanceSquared < minDistanceSquared) {
                            minDistanceSquared = distanceSquared
                            selectedArea = area
                        }
                    }
                }

                // Use the closest delegate
                val checkArea = selectedArea
                return if (checkArea != null) {
                    val delegate = checkArea.delegate
                    if (delegate.onTouchEvent(motionEvent)) {
                        activeDelegate = delegate
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Forward events to the active delegate
                activeDelegate?.let {
                    val handled = it.onTouchEvent(motionEvent)
                    // Clearing only after forwarding lets the delegate still receive the final up
                    // or cancel.
                    if (motionEvent.actionMasked == MotionEvent.ACTION_UP || motionEvent.actionMasked == MotionEvent.ACTION_CANCEL) {
                        activeDelegate = null
                    }
                    return handled
                }
                false
            }
            else -> activeDelegate?.onTouchEvent(motionEvent) ?: false
        }
    }
}
