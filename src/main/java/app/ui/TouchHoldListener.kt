/*
 * Tells a hold from a tap: a press clears pressedFlag and schedules holdTask on handler after 300
 * ms, release or cancel unschedules it, and events not consumed return false so the view's normal
 * handling runs.
 */
package app.ui

import D5.LongPressRunnable
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

class TouchHoldListener(
    val pressedFlag: Ref.BooleanRef,
    val handler: Handler,
    val holdTask: LongPressRunnable
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressedFlag.element = false
                handler.postDelayed(holdTask, 300)
            }

            MotionEvent.ACTION_UP -> {
                handler.removeCallbacks(holdTask)
                if (pressedFlag.element) return true // consume event to prevent click
            }

            MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacks(holdTask)
                view.isPressed = false
            }
        }
        return false
    }
}
