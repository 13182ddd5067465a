package app.pdf3

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Ref
import kotlin.math.hypot

// ─────────────────────────────────────────────────────────────────────────────
//  DragTouchListener
//  Drag / tap handling for a view; touch state lives in the shared refs.
//
//  @param container       Parent ConstraintLayout (bounds for alignment).
//  @param topBound        Top boundary in pixels.
//  @param touchSlop       Distance a move must exceed before it counts as a drag.
//  @param currentState    Mutable PivotSession — updated on user drop.
//  @param onDragStart     Lambda called once when drag first exceeds touchSlop.
//  @param onLongPress     Lambda called when user taps without dragging.
// ─────────────────────────────────────────────────────────────────────────────
class DragTouchListener(
    private val lastX          : Ref.FloatRef,
    private val lastY          : Ref.FloatRef,
    private val downX          : Ref.FloatRef,
    private val downY          : Ref.FloatRef,
    private val isDragging     : Ref.BooleanRef,
    private val touchSlop      : Int,
    private val onDragStart    : () -> Unit,
    private val container      : ConstraintLayout,
    private val topBound       : Float,
    private val toolbar        : Toolbar,
    private val currentState   : PivotSession,
    private val lastTapTime    : Ref.LongRef,
    private val onLongPress    : () -> Unit,
) : View.OnTouchListener {

    /**
     * Returning true consumes the event; only DOWN, a drag MOVE, and UP or CANCEL do so.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {

            MotionEvent.ACTION_DOWN -> {
                lastX.element      = event.rawX
                lastY.element      = event.rawY
                // The down point is kept apart from the last point. Slop is measured from where
                // the touch began, while deltas come from the previous event.
                downX.element      = lastX.element
                downY.element      = lastY.element
                isDragging.element = false
                // Let the parent intercept until a drag is recognised
                view.parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // These deltas are per event, so translation builds up step by step rather than
                // being set absolutely.
                val dx = event.rawX - lastX.element
                val dy = event.rawY - lastY.element

                // Promote to drag once beyond slop threshold
                if (!isDragging.element) {
                    // Distance is measured from the down point, so slow moves still add up. With
                    // slop 8, a total offset of (6, 8) gives 10 and starts the drag.
                    val totalDist = hypot(event.rawX - downX.element, event.rawY - downY.element)
                    if (totalDist > touchSlop) {
                        isDragging.element = true
                        // Claim the gesture so parent doesn't intercept on next frame
                        view.parent?.requestDisallowInterceptTouchEvent(true)
                        onDragStart()
                    }
                }

                if (isDragging.element) {
                    view.apply {
                        translationX += dx
                        translationY += dy
                    }
                    // Re-aligned vertically after every move, not only on release.
                    PivotAligner.alignVertically(view, container, topBound, toolbar)
                    lastX.element = event.rawX
                    lastY.element = event.rawY
                    return true
                }

                // Last position keeps tracking before a drag starts. The first drag delta then
                // covers only the latest step, not the whole distance within slop.
                lastX.element = event.rawX
                lastY.element = event.rawY
                // Moves within slop are not consumed.
                return false
            }

            // CANCEL is handled like UP for a drag, but a cancelled gesture that never moved past
            // slop does not count as a tap.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging.element) {
                    // Align on release
                    PivotAligner.alignHorizontally(view, container, topBound, toolbar)
                    // Offsets are read after horizontal alignment, so the stored position is the
                    // aligned one.
                    currentState.apply {
                        userPositioned = true
                        offsetX        = view.translationX
                        offsetY        = view.translationY
                    }
                } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                    // Tap — at most one call per 600 ms
                    val now = SystemClock.uptimeMillis()
                    // lastTapTime changes only when a tap fires. Taps at 1000 and 1400 ms fire
                    // once; a third at 1700 ms fires, because 700 ms have passed since 1000.
                    if (now - lastTapTime.element >= 600) {
                        lastTapTime.element = now
                        onLongPress()
                    }
                }
                return true
            }
        }
        // Other actions, such as extra pointers, are left unconsumed.
        return false
    }
}
