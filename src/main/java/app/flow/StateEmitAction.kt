/*
 * Runs one step for a state passed in from StateCollectAction, and any ordinal other than 0 or 2
 * returns without effect.
 */
package app.flow

import app.flow.U_2
import app.flow.W_2
import app.flow.h_2
import app.flow.i0_2

class StateEmitAction(
    private val source: h_2,
    private val collector: i0_2,
    private val value: Any?,
) {
    suspend fun run(s: W_2) {
        // ordinal 0 starts collecting, ordinal 2 resets to the initial value
        when (s.ordinal) {
            0 -> source.collect(collector)

            2 -> {
                // When value is the very object U_2.a, compared by identity, the reset is refused
                // with an exception.
                if (value === U_2.a) {
                    throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                } else {
                    collector.h(value)
                }
            }
        }
    }
}
