package app.merge.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// The kind only tells merged adapter variants apart; every variant behaves the same.
class FunctionObserver2(val function: Function1<Any?, Unit>, val kind: Int) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality ignores kind: observers wrapping the same function are equal, so removing one
     * removes either.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    /**
     * Hashes the function to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
