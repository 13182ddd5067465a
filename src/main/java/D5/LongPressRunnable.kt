package D5

import android.os.Handler
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The hold step of a press (kind 3: [app.ui.AppUtils.setTooltip]): once the finger has stayed down,
 * the press is marked as a hold, so that its release is not taken as a click, and [task] runs (the
 * tooltip shows).
 */
class LongPressRunnable(
    private val kind: Int,
    private val view: View,
    private val held: Ref.BooleanRef,
    private val handler: Handler,
    private val task: Runnable
) : Runnable {
    override fun run() {
        held.element = true
        handler.post(task)
    }
}
