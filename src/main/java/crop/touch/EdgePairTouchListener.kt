/*
 * Drags two handle images together along one axis so a polygon edge moves as a unit. A touch-down
 * records the raw pointer position and picks the axis, which is vertical only for the top or
 * bottom edge handle. Each move turns the raw delta into one shift, bounded so that neither image
 * leaves its range, and applies it to both images. Up or cancel clears the selection, and after
 * each handled event the polygon's touchPoint takes the touched view's position and the view is
 * redrawn.
 */
package crop.touch

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.ads2.MathUtils
import com.telvofen.cropper.PolygonView

class EdgePairTouchListener(private val polygonView: PolygonView, private val firstImage: ImageView?, private val secondImage: ImageView?) : View.OnTouchListener {
    /**
     * Raw screen coordinates of the previous event; raw values keep the delta independent of the
     * handle's own movement, since view-relative coordinates shift as the handle moves.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var vertical = false
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                with(polygonView) {
                    requestParentsDisallowIntercept(true)
                    isEditing = true
                    // Null when the touched view is not an ImageView.
                    activeHandle = view as? ImageView
                    (callback as TouchListener?)?.setTouchActive(true)

                    vertical = (view === topEdgeHandle || view === bottomEdgeHandle)
                    lastRawX = motionEvent.rawX
                    lastRawY = motionEvent.rawY
                    selfView?.invalidate()
                }
                true
            }

            MotionEvent.ACTION_MOVE -> {
                polygonView.let {
                    it.isEditing = true;
                    it.activeHandle = view as? ImageView
                    (it.callback as TouchListener?)?.setTouchActive(true)
                    // A null image consumes the event by returning from onTouch, which also skips
                    // the touchPoint update and redraw after the when.
                    if (firstImage == null) return true
                    if (secondImage == null) return true
                    val deltaX = motionEvent.rawX - lastRawX
                    val deltaY = motionEvent.rawY - lastRawY
                    lastRawX = motionEvent.rawX
                    lastRawY = motionEvent.rawY
                    if (vertical) {
                        // The range is the overlap of both images' ranges: half height 10 with y
                        // 100 and 50 gives lower bounds -110 and -60, so -60; clampY minus y of 20
                        // and 150 gives 20, so a deltaY of 30 is limited to 20.
                        val coercedDy = MathUtils.clamp(
                            deltaY,
                            maxOf(
                                -it.getHandleHalfHeight(firstImage) - firstImage.y,
                                -it.getHandleHalfHeight(secondImage) - secondImage.y
                            ),
                            minOf(
                                it.clampY(firstImage) - firstImage.y,
                                it.clampY(secondImage) - secondImage.y
                            )
                        )
                        if (coercedDy != 0f) {
                            firstImage.y += coercedDy
                            secondImage.y += coercedDy
                        }
                    } else {
                        val coercedDx = MathUtils.clamp(
                            deltaX,
                            maxOf(
                                -it.getHandleHalfWidth(firstImage) - firstImage.x,
                                -it.getHandleHalfWidth(secondImage) - secondImage.x
                            ),
                            minOf(
                                it.clampX(firstImage) - firstImage.x,
                                it.clampX(secondImage) - secondImage.x
                            )
                        )
                        if (coercedDx != 0f) {
                            firstImage.x += coercedDx
                            secondImage.x += coercedDx
                        }
                    }
                    it.selfView?.invalidate()
                }
                true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                polygonView?.resetSelection()
                true
            }

            else -> true
        }.also { polygonView.touchPoint = PointF(view.x, view.y); polygonView.selfView?.invalidate() }
    }
}
