/*
 * Adapts a suspending one-argument block into a two-argument coroutine lambda whose first argument
 * must be a CoroutineScope but is otherwise unused. Each invoke makes a fresh instance through
 * create and runs it. The block receives whatever the ref holds at that moment, with this instance
 * as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.tasks

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

/** SuspendLambda that ignores `p1` and runs `block(ref.element)` → 2-arg CPS. */
class RefSuspendLambda(
    val block: Function2<Any?, Continuation<Any?>, Any?>,
    val refHolder: Ref.ObjectRef<*>,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        RefSuspendLambda(block, refHolder, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope, p2 as Continuation<*>) as RefSuspendLambda)
            .invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        return when (label) {
            0 -> {
                result.throwOnFailure()
                // The ref is read once at the start, so later writes to it do not reach the
                // running block.
                val element = refHolder.element
                label = 1
                val r = block.invoke(element, this)
                // On suspension the marker passes up to the caller. Resumption re-enters with
                // label 1 and returns the resumed value.
                if (r === suspended) return suspended
                r
            }
            1 -> {
                result.throwOnFailure()
                result.value
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
