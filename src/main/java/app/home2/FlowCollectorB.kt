package app.home2

import kotlinx.coroutines.flow.collectLatest

/**
 * A newer documents value cancels the unfinished action; suspends until the flow completes.
 */
suspend fun HomeFragment.flowCollectorB() = getViewModel().documentsFlow.collectLatest(
        action = browseMode(this), 
)
