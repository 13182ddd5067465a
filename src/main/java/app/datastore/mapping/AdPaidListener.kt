package app.datastore.mapping

import app.jalrinix.EffectCollector
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * What the controller collects while its screen is started: the progress dialog from the view model's state
 * ([PreviewCollector]) and the view model's effects (EffectCollector mode 1).
 */
class AdPaidListener(private val controller: CompressController) {
    suspend fun run() = coroutineScope {
        launch { PreviewCollector(controller).run() }
        controller.viewModel.effect.collect(EffectCollector(controller, 1))
    }
}
