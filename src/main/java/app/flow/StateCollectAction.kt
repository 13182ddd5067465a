/*
 * Starts collecting source into collector in a way chosen by comparing mode by identity. X_2.a
 * collects at once, and X_2.b calls U_2.m first. Any other mode sends each state to a new
 * StateEmitAction.
 */
package app.flow

import app.flow.F_2
import app.flow.U_2
import app.flow.W_2
import app.flow.X_2
import app.flow.Y_2
import app.flow.h_2
import app.flow.i0_2

class StateCollectAction(
    private val mode: Y_2,
    private val source: h_2,
    private val collector: i0_2,
    private val value: Any?,
) {
    suspend fun run() {
        if (mode === X_2.a) {
            source.collect(collector)
        } else if (mode === X_2.b) {
            U_2.m(collector.f(), F_2(2, null))
            source.collect(collector)
        } else {
            val collectWhile: h_2 = U_2.j(mode.a(collector.f()))
            U_2.i(collectWhile) { s: W_2 -> StateEmitAction(source, collector, value).run(s) }
        }
    }
}
