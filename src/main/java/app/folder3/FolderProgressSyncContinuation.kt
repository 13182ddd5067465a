package app.folder3

import app.documents3.LoadingState

/**
 * Each loading change switches the page between its loading row, empty state and list (written from
 * `collectLoading`).
 */
class FolderProgressSyncContinuation(private val fragment: FolderFragment) : suspend (LoadingState) -> Unit {
    override suspend fun invoke(state: LoadingState) {
        fragment.updateEmptyState()
    }
}
