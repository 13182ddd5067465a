package app.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class SingleValueCollector(
    @JvmField val ref: Ref.ObjectRef<Any?>,
    @JvmField val mode: Int,
) : FlowCollector<Any?> {

    /**
     * The exception carries this collector as owner, so the catching operator can tell this abort
     * from an abort raised by another collector.
     */
    override suspend fun emit(value: Any?) {
        // Both modes keep the first value and stop the flow
        when (mode) {
            0 -> {
                ref.element = value
                throw AbortFlowException(this) // Stop collection immediately
            }

            else -> {
                ref.element = value
                throw AbortFlowException(this)
            }
        }
    }
}
