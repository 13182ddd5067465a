@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tasks

import Jc.ConverterBridge
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlin.coroutines.CoroutineContext

/**
 * Continuation for [PdfLoadable.load]. It stores the incoming result in `result`, marks the
 * label and calls `load(false, null, this)` again.
 */
class SuspendCallContinuation(
    /** The receiver. */
    val owner: PdfLoadable,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var stateA: Any? = null
    var stateB: Any? = null
    var refState: Ref.ObjectRef<*>? = null
    var channelRef: CoroutineContext? = null
    var refOther: Ref.ObjectRef<*>? = null
    var flowRef: ConverterBridge? = null
    var result: Any? = null
    var labelBits: Int = 0
    var flag: Boolean = false

    /**
     * The sign bit in labelBits marks this as a resume, so load reads the stored result and its
     * label rather than treating the call as fresh.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        labelBits = labelBits or Int.MIN_VALUE
        return owner.load(false, null, this)
    }
}
