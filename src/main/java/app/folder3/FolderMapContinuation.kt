package app.folder3

import app.documents3.FoldersState

/**
 * Each new folder list of the view model is sorted and shown on the page (written from `observeFolders`).
 */
class FolderMapContinuation(private val fragment: FolderFragment) : suspend (FoldersState) -> Unit {
    override suspend fun invoke(state: FoldersState) {
        fragment.updateList()
    }
}
