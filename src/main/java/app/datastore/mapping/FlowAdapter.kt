package app.datastore.mapping

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Flow whose behaviour is chosen by [kind]: kinds 0, 1 and 3-6 collect [source]
 * through a [MappingFlowCollector], kind 2 combines an array of flows, kind 7 emits
 * [source] once and any other kind runs [source] as a flow builder block. Kinds 1-6, whose classes are still
 * out of the build, wait in FlowAdapterPending.kt.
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
                (source as Flow<Any?>).collect(
                    MappingFlowCollector(collector, /* kind = 0 */ 0),
                )
            1, 2, 3, 4, 5, 6 -> {} // these kinds wait in FlowAdapterPending.kt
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
