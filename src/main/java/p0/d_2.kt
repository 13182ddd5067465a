/*
 * Implements c_2 by forwarding b() and d0() to b.b(). a() wraps its lambda in a new g_2 stored in
 * c.
 */
package p0

import h1.c_2

class d_2 : c_2 {
    var b: b = i_2.b
    var c: g_2? = null

    override fun b(): Float = b.b().b()
    override fun d0(): Float = b.b().d0()
    fun a(k: (Any?) -> Any?): g_2 {
        val holder = g_2()
        holder.a = k
        c = holder
        return holder
    }
}
