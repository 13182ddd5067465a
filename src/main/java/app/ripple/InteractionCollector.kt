package app.ripple

import app.lottie.ui.SwitchingFlowCollector
import app.interaction.DragState
import kotlinx.coroutines.CoroutineScope

// Collects the source's interactions with a collector bound to the running coroutine's scope
class PressInteractionCollector(val outer: FetchTask) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val interactionFlow = (outer.source as DragState).interactions
        val collect = SwitchingFlowCollector(3, outer, scope)

        // Suspends until the flow completes or the calling coroutine is cancelled.
        interactionFlow.collect(collect)
    }
}
