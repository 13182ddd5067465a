/*
 * Wraps a suspending two-argument body as a one-step coroutine that calls the body with the stored
 * scope object and itself as continuation. Each invoke first builds a fresh copy through create,
 * so every call has its own label. It then runs the state machine, which either returns the body's
 * value directly or suspends and later returns the resumed value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.tasks

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

/** SuspendLambda that ignores its first parameter and calls `body.invoke(scope, this)`. */
class ChainedSuspendLambda(
    body: Function2<Any?, Any?, Any?>,
    val scope: AdConfigHostB,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0
    val body: SuspendLambda = body as SuspendLambda

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ChainedSuspendLambda(
            body as Function2<Any?, Any?, Any?>,
            scope,
            completion as Continuation<Any?>
        ) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope, p2 as Continuation<*>) as ChainedSuspendLambda)
            .invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        return when (label) {
            0 -> {
                result.throwOnFailure()
                // Label moves to 1 before the call, so a resume after suspension takes the second
                // branch.
                label = 1
                val r = (body as Function2<Any?, Continuation<Any?>, Any?>).invoke(scope, this)
                if (r === suspended) return suspended
                r
            }
            // On resume, a failure is rethrown and otherwise the value is returned unchanged.
            1 -> {
                result.throwOnFailure()
                result.value
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
