/*
 * Holds the state of a suspended call that reads a first value, keeping the result, the collector
 * and the shared ref between resumes. Each resume re-enters U_2.n with this object.
 */
package app.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import app.flow.U_2

class FirstContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField
    var value: Any? = null
    @JvmField
    var collector: SingleValueCollector? = null
    @JvmField
    var ref: Ref.ObjectRef<Any?>? = null
    /**
     * Holds the resume point, with invokeSuspend adding the high bit on top of it.
     */
    @JvmField
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        value = result
        label = label or Int.MIN_VALUE // high bit marks a resumed call
        return U_2.n(null, this)
    }
}
