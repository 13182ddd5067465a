/*
 * Picks one of three no-argument actions by caseIndex. Case 0 stores two new numbers on a J_2 and
 * rebuilds its j0_2 only when either number changed. Case 1 runs a q0 and R.f_2 signal step and
 * returns true. Any other index forwards the four values to l1.q_2.d.
 */
package app.core.lambda

import B.I_2
import B.J_2
import B.j0_2
import kotlin.jvm.internal.Lambda

class StateUpdateLambda(
    @JvmField val caseIndex: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val holder: Any?,
    @JvmField val scope: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * The four-argument form always selects case 0.
     */
    constructor(first: Number?, holder: J_2?, second: Number?, scope: I_2?) : this(0, first, second, holder, scope)

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val t = holder as J_2
                val oldI = t.b
                val newFirst = first as Number?
                val newSecond = second as Number?
                if (newFirst != oldI || newSecond != t.c) {
                    t.b = newFirst
                    t.c = newSecond
                    t.f = j0_2(scope as I_2?, t.d, newFirst, newSecond, null)
                    t.j.b.setValue(true)
                    t.g = false
                    t.h = true
                }
                return Unit
            }
            1 -> {
                if (!(first as P.f0_2).b()) {
                    (second as q0.p_2).a(q0.i_2.k)
                }
                val state = holder as a1.m_2
                // A state d of 7 or 8 returns true before any signal is sent.
                if (state.d == 7 || state.d == 8) {
                    return true
                }
                val signal = (scope as R.f_2).i()
                if (signal != null) {
                    (signal as app.flow.T_2).o(Unit)
                }
                return true
            }
        }
        (first as l1.q_2).d(second as Function0<*>?, holder as l1.p_2?, scope as h1.l_2?)
        return Unit
    }
}
