package app.datastore.mapping

import app.jalrinix.EffectCollector

/**
 * Collects the owner's source flow through EffectCollector mode 1, suspending until that flow
 * ends.
 */
class FlowCollectLambda(private val owner: DelayedAction) {
    suspend operator fun invoke() {
        owner.source.flow.collect(EffectCollector(owner, 1))
    }
}
