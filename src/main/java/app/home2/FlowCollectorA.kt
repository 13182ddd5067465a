package app.home2

import kotlinx.coroutines.flow.collectLatest

/**
 * A newer page value cancels the unfinished action; suspends until the flow completes.
 */
suspend fun HomeFragment.flowCollectorA() = getViewModel().pageFlow.collectLatest(
        action = cameraTooltipsConfig(this), 
)
