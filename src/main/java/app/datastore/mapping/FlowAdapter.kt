package app.datastore.mapping

import Ah.A_2
import Ah.b
import Ah.p_2
import app.flow.CombineTransform
import app.util2.DispatchLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.flow.O_2
import app.flow.P_2
import app.flow.g0_2
import kotlin.coroutines.coroutineContext

/**
 * Flow whose behaviour is chosen by [kind]: kinds 0, 1 and 3-6 collect [source]
 * through a [MappingFlowCollector], kind 2 combines an array of flows, kind 7 emits
 * [source] once and any other kind runs [source] as a flow builder block.
 */
class FlowAdapter(
    val source: Any?,
    val kind: Int,
) : Flow<Any?> {

    /**
     * Stores the block as source with kind 8, so collect takes the else branch and runs it as a
     * flow builder.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(block, 8)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> @Suppress("UNCHECKED_CAST")
                (source as O_2<Any?>).collect(
                    MappingFlowCollector(collector, /* kind = 0 */ 0),
                )
            // Adapter kind 1 gives the collector kind 2, not 1, so the two numberings do not match
            // one to one.
            1 -> @Suppress("UNCHECKED_CAST")
                (source as Flow<Any?>).collect(
                    MappingFlowCollector(collector, /* kind = 2 */ 2),
                )
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val flows = source as Array<Flow<Any?>>
                b.a(
                    DispatchLambda(flows, /* arity = 17 */ 17),
                    CombineTransform(3, null),
                    collector,
                    flows,
                )
            }
            3 -> @Suppress("UNCHECKED_CAST")
                (source as p_2<Any?>).collect(
                    MappingFlowCollector(collector, /* kind = 3 */ 3),
                )
            4 -> @Suppress("UNCHECKED_CAST")
                (source as P_2<Any?>).collect(
                    MappingFlowCollector(collector, /* kind = 4 */ 4),
                )
            5 -> @Suppress("UNCHECKED_CAST")
                (source as g0_2<Any?>).collect(
                    MappingFlowCollector(collector, /* kind = 5 */ 5),
                )
            6 -> @Suppress("UNCHECKED_CAST")
                (source as y2.p_2<Any?>).collect(
                    MappingFlowCollector(collector, /* kind = 6 */ 6),
                )
            // Source is treated as a plain value and emitted exactly once, without a cast.
            7 -> collector.emit(source)
            else -> {
                // The builder block sees this wrapper instead of the raw collector.
                val downstream = A_2(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (source as suspend FlowCollector<Any?>.() -> Unit).invoke(downstream)
                } finally {
                    // Runs even when the block throws or is cancelled, so the wrapper is always
                    // released.
                    downstream.releaseIntercepted()
                }
            }
        }
    }
}
