/*
 * A zero-argument function object whose every call returns null.
 */
package app.flow

import kotlin.jvm.internal.Lambda

object NullResultFunction : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = null
}
