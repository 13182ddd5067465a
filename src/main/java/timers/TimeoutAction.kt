package timers

import android.os.Handler
import android.os.Looper

/**
 * Runs [action] once on the main thread, [millis] after [start], unless [cancel] comes first. A
 * second start restarts the wait.
 */
class TimeoutAction(private val action: () -> Any?, private val millis: Long) : Runnable {
    private val handler = Handler(Looper.getMainLooper())

    fun start() {
        handler.removeCallbacks(this)
        handler.postDelayed(this, millis)
    }

    fun cancel() = handler.removeCallbacks(this)

    override fun run() {
        action()
    }
}
