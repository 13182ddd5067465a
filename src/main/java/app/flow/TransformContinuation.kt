/*
 * Keeps the state of a suspended transform call, holding the SwitchingFlowCollector, a
 * two-argument block and a shared ref between resumes. Each resume re-enters U_2.m with null for
 * both leading arguments and this object last.
 */
package app.flow

import app.lottie.ui.SwitchingFlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import app.flow.U_2

class TransformContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField
    var value: Any? = null
    @JvmField
    var flow: SwitchingFlowCollector? = null
    @JvmField
    var block: Function2<Any?, Any?, Any?>? = null
    @JvmField
    var ref: Ref.ObjectRef<Any?>? = null
    @JvmField
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        value = result
        label = label or Int.MIN_VALUE // high bit marks a resumed call
        return U_2.m(null, null, this)
    }
}
