/*
 * Adapts one of two callback types into a LiveData Observer. The constructor records which type it
 * holds in kind, and onChanged uses kind to cast and invoke it. Equality and hashing go through
 * the wrapped function, so observers that wrap the same callback compare equal.
 */
package app.merge.ui

class FunctionObserver : androidx.lifecycle.Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {
    /**
     * Only the two constructors set this, to 5 or 10, so no other branch in onChanged is reached
     * by instances built here.
     */
    val kind: Int
    val function: kotlin.Function1<*, *>

    constructor(function: app.core.DispatchingLambda) {
        this.kind = 10
        this.function = function
    }

    constructor(function: app.translation.language.TranslationUiCallback) {
        this.kind = 5
        this.function = function
    }

    /**
     * Each branch casts to the type its constructor stored.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            5 -> {
                function as app.translation.language.TranslationUiCallback
                function.invoke(value)
            }
            10 -> {
                function as app.core.DispatchingLambda
                function.invoke(value)
            }
            else -> {} // the other kinds wait in FunctionObserverPending.kt
        }
    }

    override fun equals(other: Any?): Boolean {
        // Any observer that is also a FunctionAdapter qualifies, not just this class, and it is
        // equal when its delegate equals the wrapped function; hashCode uses the same function so
        // the two stay consistent.
        if (other !is androidx.lifecycle.Observer<*> || other !is kotlin.jvm.internal.FunctionAdapter) return false
        return this.function == (other as kotlin.jvm.internal.FunctionAdapter).getFunctionDelegate()
    }

    override fun getFunctionDelegate(): kotlin.Function<*> = function

    override fun hashCode(): Int = function.hashCode()
}
