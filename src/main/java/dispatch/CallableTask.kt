/*
 * Runs one action chosen by kind, casting target to the type that kind expects: 0 runs a Runnable
 * and returns a completed Task, 1 maintains a pool entry, 2 loads in the background, 3 returns
 * target, and any other kind snapshots a view. The value of call() is that action's result, while
 * apply() ignores its argument and returns target.
 */
package dispatch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Binder
import android.os.Process
import android.util.Base64
import android.view.View
import androidx.core.os.OperationCanceledException
import cache.PoolEntry
import com.google.android.gms.tasks.Tasks
import app.aspect.Transformer
import loading.CancellableLoader
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

class CallableTask : Callable<Any?>, Transformer<Any?, Any?> {
    val target: Any?
    val kind: Int

    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    override fun call(): Any? {
        var result: Any? = null
        when (kind) {
            0 -> {
                (target as Runnable).run()
                return Tasks.forResult(null)
            }

            1 -> {
                val entry = target as PoolEntry
                // Locking on the entry means the trim, the rebuild and the opCount reset happen as
                // one step, and they run only while a writer is set.
                synchronized(entry) {
                    if (entry.writer != null) {
                        entry.trim()
                        if (entry.needsRebuild()) {
                            entry.rebuild()
                            entry.opCount = 0
                        }
                    }
                }
                return null
            }

            2 -> {
                val loader = target as CancellableLoader
                val started = loader.started
                val cancelled = loader.cancelled
                started.set(true)
                try {
                    // Lowers this thread to background priority before loading.
                    Process.setThreadPriority(10)
                    try {
                        result = loader.loader.loadInBackground()
                    } catch (e: OperationCanceledException) {
                        // A cancellation is swallowed only if the cancelled flag was already set,
                        // and result then stays null.
                        if (!cancelled.get()) throw e
                    }
                    Binder.flushPendingCommands()
                } catch (t: Throwable) {
                    // Any failure marks the loader as cancelled before the exception propagates.
                    cancelled.set(true)
                    throw t
                } finally {
                    // The result is always delivered, also when loading failed.
                    loader.postResult(result)
                }
            }

            3 -> return target

            else -> {
                // Low-quality JPEG snapshot of the view, Base64 encoded.
                val view = (target as WeakReference<View>).get()
                // A zero-sized view yields an empty string, because createBitmap rejects zero
                // dimensions.
                if (view != null && view.width != 0 && view.height != 0) {
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
                    view.draw(Canvas(bitmap))
                    val out = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 10, out)
                    result = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
                } else {
                    result = ""
                }
            }
        }
        return result
    }

    override fun apply(t: Any?): Any? {
        return target
    }

    /**
     * Kind 4 falls into the else branch, and once the view has been collected get() returns null,
     * so the result is an empty string.
     */
    constructor(view: View) : this(WeakReference<View>(view), 4) {
    }
}
