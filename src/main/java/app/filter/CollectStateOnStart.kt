package app.filter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

// Collects the editor state only while the fragment is at least STARTED
internal suspend fun FilterFragment.collectStateOnStart() =
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Both collectors are children of the repeatOnLifecycle block, so they stop together when
        // the fragment drops below STARTED and restart when it returns.
        launch {
            // Recalculate the tools config only when the sections stop being busy
            state.filterSections
                .map { it.isBusy }
                .distinctUntilChanged()
                .collect { busy ->
                    if (!busy) updateToolsConfig()
                }
        }
        // collectLatest cancels an unfinished rebuildToolbar as soon as a newer model list
        // arrives.
        launch {
            // Map to the visualToolModels list and deduplicate
            state.filterSections.map { it.visualToolModels }.distinctUntilChanged()
                // Only process the latest list of models
                .collectLatest { list ->
                    rebuildToolbar(list)
                }
        }
    }
