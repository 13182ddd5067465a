/*
 * Acts as a Flow that picks how to read source by kind, but only once collect is called. Most
 * kinds cast source to a flow type and collect it through a MappingFlowCollector built with a
 * number of its own. Kind 2 combines an array of flows instead. Any other kind returns without
 * emitting anything.
 */
package app.datastore.mapping

import app.flow.CombineTransform
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import app.flow.O_2
import app.flow.P_2
import app.flow.g0_2

/** The kinds of [FlowAdapter] whose classes are still out of the build; each moves back there when they come in. */
class FlowAdapterPending(
    val source: Any?,
    val kind: Int,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // The collector gets kind 2, not 1, so the adapter's kind and the collector's kind do
            // not line up here.
            1 -> @Suppress("UNCHECKED_CAST")
                (source as Flow<Any?>).collect(
                    MappingFlowCollector(collector, /* kind = 2 */ 2),
                )
            // combineTransform waits until each flow in the array has emitted once, then passes
            // the latest value of every flow, in array order, to the transform.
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
            // Kinds 3 to 6 pass their own number on to the collector.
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
        }
    }
}
