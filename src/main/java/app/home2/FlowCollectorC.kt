package app.home2

import kotlinx.coroutines.flow.collectLatest

/**
 * A newer selection value cancels the unfinished action; suspends until the flow completes.
 */
suspend fun HomeFragment.flowCollectorC() = getViewModel().selectionFlow.collectLatest(
        action = favouriteEvent(this), 
)
