package app.folder3

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The lines of [FolderFragment.onViewCreated] that wait for classes still out of the build: the list's scroll
 * listener (`ScrollToTopListener`, merged with the other pages' listeners) and the selection state's collector
 * (`syncFolderState`: `HomeViewModel.stateFlow`, `handleFolderState`). Out of the build, as the other `*Pending` files.
 */
fun FolderFragment.onViewCreatedPending() {
    binding.recyclerView.addOnScrollListener(ScrollToTopListener(this, binding.recyclerView, 0))

    viewLifecycleOwner.lifecycleScope.launch(block = FolderSyncJob(this, null))
}
