/*
 * Collects pageFlow with collectLatest, so each new NavigationState cancels HomeStateCollector's
 * unfinished handling.
 */
package app.home2

import app.documents4.NavigationState
import kotlinx.coroutines.flow.collectLatest

suspend fun HomeFragment.flowCollectorA() = viewModel.pageFlow.collectLatest(
        action = HomeStateCollector(this, null) as suspend (NavigationState) -> Unit, 
)
