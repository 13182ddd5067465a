/*
 * Collects the current folder with stats for parentId and reloads the breadcrumb on each emission;
 * collectLatest cancels a breadcrumb load still in progress when a new emission arrives.
 */
package app.documents3

import kotlinx.coroutines.flow.collectLatest

internal class ObserveFolderContinuation(
    private val repository: FolderViewModel,
) {

    suspend operator fun invoke(parentId: String) {
        val flow = repository.folderUseCases.getCurrentFolderWithStats(parentId)
        val continuation = BreadcrumbLoadContinuation(repository, parentId)
        flow.collectLatest(continuation::invoke)

    }



}
