/*
 * Collects the owner view model's effect flow, handing each effect to EffectCollector(owner, 1).
 */
package app.datastore.mapping

import app.jalrinix.EffectCollector

class FlowCollectLambda(private val owner: CompressController) {
    suspend operator fun invoke() {
        owner.viewModel.effect.collect(EffectCollector(owner, 1))
    }
}
