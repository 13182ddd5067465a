/*
 * Wraps a callback for places that expect a one-String function: the String is ignored, and the
 * first invocation sets the shared done flag, clears the handler's pending callbacks and runs the
 * callback, while later ones do nothing.
 */
package ads

import android.os.Handler
import kotlin.jvm.internal.Ref

class OnceStringCallback(
    val callback: Function0<*>,
    val done: Ref.BooleanRef,
    val handler: Handler,
    val mode: Int
) :
    (String) -> Unit {
    // Runs the callback only once and drops any pending timeout
    override fun invoke(it: String) {
        // Every mode branch runs the same steps, so the mode value does not change the result.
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
