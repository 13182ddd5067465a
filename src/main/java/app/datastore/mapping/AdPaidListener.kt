package app.datastore.mapping

import app.jalrinix.EffectCollector

/** What the controller collects while its screen is started: the view model's effects (EffectCollector mode 1). */
class AdPaidListener(private val controller: CompressController) {
    suspend fun run() {
        controller.viewModel.effect.collect(EffectCollector(controller, 1))
    }
}
