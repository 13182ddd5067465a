package debug

import android.util.Log

/** Notes in the debug log which screen a launch opened. */
object LaunchLogger {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
