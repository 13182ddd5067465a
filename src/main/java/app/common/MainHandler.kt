package app.common

import android.os.Handler
import android.os.Looper

/** Posts [task] on the main thread after [delayMs]; the handler is returned so the caller can drop it. */
fun postDelayedOnMain(task: Runnable, delayMs: Long): Handler =
    Handler(Looper.getMainLooper()).apply { postDelayed(task, delayMs) }
