/*
 * Runs an endless frame loop as a resumable suspend lambda. A float scale starts at 1.0, and each
 * pass hands a K_2 built from source, owner, that scale reference and the scope to
 * Z.d_2.B(context).n. After a frame, a scale of 0.0 makes it suspend on U_2.m over a flow of
 * SwitchLambda case 0 before the next pass. Label, scope and scaleRef are saved before every
 * suspension so a resume continues at the right step, and the loop ends only by suspending or
 * throwing.
 */
package app.core.lambda

import B.K_2
import B.M_2
import B.O_2
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

class FloatLoopCoroutine(
    @JvmField val source: Z.Z_2?,
    @JvmField val owner: O_2?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * The scale is shared by reference with each K_2, so any change made through it is seen by the
     * zero check after the frame.
     */
    @JvmField var scaleRef: Ref.FloatRef? = null
    /**
     * Resume point: 0 starts, 1 follows a frame call, 2 follows the flow wait, and any other value
     * throws.
     */
    @JvmField var label: Int = 0
    @JvmField var scope: Any? = null

    /**
     * Builds a fresh instance with the same source and owner and keeps the launch argument as its
     * scope.
     */
    override fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?> {
        val coroutine = FloatLoopCoroutine(source, owner, completion)
        coroutine.scope = value
        return coroutine
    }

    override fun invoke(p0: Any?, p1: Any?): Any? {
        (create(p0 as CoroutineScope, p1 as Continuation<Any?>?) as FloatLoopCoroutine).invokeSuspend(Result.success(Unit))
        // invokeSuspend only ever returns the suspension marker or throws, so this matches its
        // result.
        return COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = label
        val scale: Ref.FloatRef
        val coroutineScope: CoroutineScope
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                scale = scaleRef!!
                coroutineScope = scope as CoroutineScope
                // A resume after the flow wait goes straight back into the loop for the next
                // frame.
                result.throwOnFailure()
            } else {
                scale = scaleRef!!
                coroutineScope = scope as CoroutineScope
                result.throwOnFailure()
                if (scale.element == 0.0f) {
                    val flow = Z.d_2.O(SwitchLambda(coroutineScope, 0))
                    val predicate = M_2(2, null)
                    scope = coroutineScope
                    scaleRef = scale
                    label = 2
                    if (app.flow.U_2.m(flow, predicate, this) === suspended) {
                        return suspended
                    }
                }
            }
        } else {
            result.throwOnFailure()
            coroutineScope = scope as CoroutineScope
            scale = Ref.FloatRef()
            // The first frame always starts with a scale of 1.0.
            scale.element = 1.0f
        }
        while (true) {
            val frameCallback = K_2(source, owner, scale, coroutineScope)
            scope = coroutineScope
            scaleRef = scale
            label = 1
            // A context element under this key is rejected.
            if (context.get(L0.D0_2.b) != null) {
                throw ClassCastException()
            }
            if (Z.d_2.B(context).n(frameCallback, this) === suspended) {
                break
            }
            // With a zero scale, wait until the flow reports a matching value before the next frame.
            if (scale.element == 0.0f) {
                val flow = Z.d_2.O(SwitchLambda(coroutineScope, 0))
                val predicate = M_2(2, null)
                scope = coroutineScope
                scaleRef = scale
                label = 2
                if (app.flow.U_2.m(flow, predicate, this) === suspended) {
                    break
                }
            }
        }
        return suspended
    }
}
