/*
 * Scales g and h by scope.s.b(), passes the resulting q_2 or null to scope.i, then applies j (or
 * V_2.a_5 when j is null) and k.
 */
package p0

import s0.I_2
import s0.Y_2
import s0.U_2
import s0.V_2
import s0.q_2

class a_2(
    private val g: Float,
    private val h: Float,
    private val i: Int,
    private val j: U_2?,
    private val k: Boolean
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val scope = p1 as I_2 as Y_2

        val w = scope.s.b() * g
        val h = scope.s.b() * this.h

        // A non-positive product, for example with g equal to 0, yields null instead of q_2.
        val maskShape = if (w > 0 && h > 0) {
            q_2(w, h, i)
        } else null

        scope.i(maskShape)
        scope.s(j ?: V_2.a_5)
        scope.f(k)
    }

}
