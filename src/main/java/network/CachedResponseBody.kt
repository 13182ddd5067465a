package network

import G3.f_2
import Ud.K_2
import a.a_2
import ei.k_2
import ei.n

internal class CachedResponseBody(
    val source: k_2?,
    content: () -> Any?,
    val contentType: a_2
) : K_2() {

    var closed = false

    override fun b() = contentType

    /**
     * close and h0 share the object lock, so a read never runs during close.
     */
    @Synchronized
    override fun close() {
        closed = true
        if (source != null) {
            f_2.a(source)
        }
    }

    @Synchronized
    override fun h0(): k_2 {
        // Once closed, h0 throws IllegalStateException instead of returning the source.
        check(!closed) { "closed" }
        // Without a buffered source there is no file to fall back to, so this always fails.
        return source ?: run {
            n.a.j(null!!)
            throw NullPointerException()
        }
    }
}
