/*
 * Drags a single polygon corner handle. Every event first makes sure the polygon's matrix is
 * initialized and recomputes the mirrored flag from the handle's position. A touch-down then
 * initializes the matrix or refreshes the shader, sets mirrored from the view tag and records the
 * raw pointer position. Each move shifts the handle by the raw delta within the polygon's bounds
 * for that handle. Up or cancel clears the selection, and after every event touchPoint takes the
 * handle position and the view is redrawn.
 */
package crop.touch

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.ads2.MathUtils
import com.telvofen.cropper.PolygonView

class PointTouchListener(private val polygonView: PolygonView) : View.OnTouchListener {
    private var lastRawX = 0f
    private var lastRawY = 0f
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        polygonView.let {
            it.matrixInit.let { isMatrixInitialized ->
                if (!isMatrixInitialized) {
                    PolygonView.initialize(it)
                }
            }
            // The polygon's center, using integer halves: a width of 1081 gives 540.
            it.lastTouchX = it.width / 2
            it.lastTouchY = it.height / 2

            // Determine mirroring based on view position
            val isBottomLeft = view.x >= it.lastTouchX && view.y >= it.lastTouchY
            val isLeftSide = view.y < it.magnifierRadiusPx * 2 && view.x < it.lastTouchX

            // Because isLeftSide needs x below the center and isBottomLeft needs x at or above it,
            // this equals isLeftSide: with center (500,750) and magnifier radius 60, a handle at
            // (100,80) is mirrored and one at (100,300) is not.
            it.mirrored = !isBottomLeft && isLeftSide

            val viewTag = (view.tag as? String) ?: ""
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN -> {

                    it.let {
                        when (it.matrixInit) {
                            false -> PolygonView.initialize(it)
                            else -> it.updateShader(false)
                        }
                    }
                    with(polygonView) {
                        requestParentsDisallowIntercept(true)
                        isEditing = true
                        (callback as TouchListener?)?.setTouchActive(true)
                        activeHandle = view as? ImageView

                        // On touch-down the tag decides mirroring instead of the position,
                        // replacing the value set above for this event.
                        mirrored = viewTag == "pointer1"

                        // Initialize touch coordinates
                        lastRawX = motionEvent.rawX
                        lastRawY = motionEvent.rawY
                        selfView?.invalidate() // Request a redraw
                    }

                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    polygonView.isEditing = true

                    (polygonView.callback as TouchListener?)?.setTouchActive(true)
                    polygonView.activeHandle = view as? ImageView
                    // Raw deltas stay correct even though the handle itself moves between events;
                    // a handle at x 90 moved by 15 asks for 105 before bounding.
                    val deltaX = motionEvent.rawX - lastRawX
                    val deltaY = motionEvent.rawY - lastRawY

                    // Update last touch coordinates
                    lastRawX = motionEvent.rawX
                    lastRawY = motionEvent.rawY

                    // Apply the new position to the view and constrain it within bounds
                    view.x = MathUtils.clamp(
                        view.x + deltaX,
                        -polygonView.getHandleHalfWidth(if (view is ImageView) view else null),
                        polygonView.clampX(if (view is ImageView) view else null)
                    )

                    // Like x above, y is bounded from minus half the handle's height up to clampY
                    // for this handle.
                    view.y = MathUtils.clamp(
                        view.y + deltaY,
                        -polygonView.getHandleHalfHeight(if (view is ImageView) view else null),
                        polygonView.clampY(if (view is ImageView) view else null)
                    )

                    polygonView.selfView?.invalidate() // Redraw

                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                    polygonView.resetSelection()
                    true
                }
                else -> {
                    true
                }
            }
            polygonView.touchPoint = PointF(view.x, view.y)
            polygonView.selfView?.invalidate() // Final redraw
            true
        }
        // Every event is consumed, including actions the when does not handle.
        return true;
    }
}
