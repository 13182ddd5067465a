package logging

import android.util.Log

/** Debug trace of the calling method. */
object Log2 {
    fun trace() {
        val caller = Throwable().stackTrace.getOrNull(1) ?: return
        Log.d("Log2", "${caller.className}.${caller.methodName}")
    }
}
