package app.filter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/** Collects the latest state of the host's view model. */
class HostCollectJob(private val host: FilterFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels handling of a state still in progress once a newer state arrives.
        host.viewModel().state.collectLatest(EditorPageCollector(host, null))
    }
}
