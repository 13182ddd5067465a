/*
 * Invokes the wrapped ActionDispatcher only on the first invoke among all callers that share the
 * same ran flag.
 */
package ads

import kotlin.jvm.internal.Ref

internal class RunOnceAction(
    val ran: Ref.BooleanRef,
    val action: ActionDispatcher,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        if (ran.element) return
        ran.element = true
        action.invoke()
    }
}
