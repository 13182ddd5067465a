/*
 * Wraps a callback so that the first invocation sets the shared done flag, clears all pending
 * callbacks on the handler and runs it; later invocations, or any after another holder of the same
 * flag has set it, do nothing.
 */
package ads

import android.os.Handler
import kotlin.jvm.internal.Ref

class OnceCallback(
    val callback: Function0<*>,
    val done: Ref.BooleanRef,
    val handler: Handler,
    val mode: Int
) :
    () -> Unit {
    // Runs the callback only once and drops any pending timeout
    override fun invoke() {
        // All three mode branches run the same steps, so the mode value does not change the
        // result.
        when (mode) {
            0 -> {
                if (!done.element) {
                    done.element = true
                    handler.removeCallbacksAndMessages(null)
                    callback()
                }

            }

            1 -> {
                if (!done.element) {
                    done.element = true
                    handler.removeCallbacksAndMessages(null)
                    callback()
                }
            }

            else -> {
                if (!done.element) {
                    done.element = true
                    handler.removeCallbacksAndMessages(null)
                    callback()
                }
            }
        }
    }
}
