/*
 * Collects home view-model states and acts only until the first non-loading state. Loading starts
 * the shimmer and may repeat. Every other state sets hasDispatched, which turns each later
 * emission into a no-op. The collection itself keeps running, so the flag, not cancellation, stops
 * further handling.
 */
package app.home

import androidx.core.view.isVisible
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

internal suspend fun HomeActivity.offerFlowCollector() {
    var hasDispatched = false
    homeViewModel.stateFlow.collect { state: HomeState ->
        if (hasDispatched) return@collect
        when (state) {
            is HomeState.Loading -> {
                startShimmer()
            }

            is HomeState.Ready -> {
                hasDispatched = true
                stopShimmer()
                binding.mainLayout.root.isVisible = true
            }

            is HomeState.SessionExpired -> {
                hasDispatched = true
                stopShimmer()
                binding.mainLayout.root.isVisible = false
                showSessionExpiredDialog()
            }

            is HomeState.NeedsPermission -> {
                hasDispatched = true
                checkAndRequestFilePermissions()
            }

            is HomeState.ShowMessageNotExists -> {
                hasDispatched = true
                showMessageNotExists()
            }
        }
    }
}
