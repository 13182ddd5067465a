package app.folder3

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The line of [FolderFragment.onViewCreated] that waits for classes still out of the build: the selection state's collector
 * (`syncFolderState`: `HomeViewModel.stateFlow`, `handleFolderState`). Out of the build, as the other `*Pending` files.
 */
fun FolderFragment.onViewCreatedPending() {
    viewLifecycleOwner.lifecycleScope.launch(block = FolderSyncJob(this, null))
}
