/*
 * Sets the shared boolean flag to true on every invocation, ignoring both the argument and the
 * kind.
 */
package ads

import kotlin.jvm.internal.Ref

internal class SetFlagAction(
    private val flag: Ref.BooleanRef,
    private val kind: Int
) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        when (kind) {
            0 -> flag.element = true
            else -> flag.element = true
        }
    }
}
