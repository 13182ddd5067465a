/*
 * A zero-argument function object whose every call returns null.
 */
package app.util5

import kotlin.jvm.functions.Function0

object NullSupplier : Function0<Any?> {
    override fun invoke(): Any? {
        return null
    }
}
