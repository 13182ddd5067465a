package app.datastore.mapping

import app.flow.CombineTransform
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.flow
import app.flow.O_2
import app.flow.P_2
import app.flow.g0_2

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
                @Suppress("UNCHECKED_CAST")
                combineTransform(*flows, transform = CombineTransform(3, null) as suspend FlowCollector<Any?>.(Array<Any?>) -> Unit)
                    .collect(collector)
            }
            3 -> @Suppress("UNCHECKED_CAST")
                (source as Flow<Any?>).collect(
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
                // The builder block sees flow's checking wrapper instead of the raw collector; the
                // wrapper is released even when the block throws or is cancelled.
                @Suppress("UNCHECKED_CAST")
                flow(source as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
            }
        }
    }
}
