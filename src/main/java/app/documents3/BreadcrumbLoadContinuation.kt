/*
 * Each time it is called, reloads the path of the fixed folderId and stores it as the screen's
 * breadcrumb; the emitted folder itself is not used.
 */
package app.documents3

import app.folder4.FolderWithStats
import app.folder4.FolderPathItem
import app.folder4.Success
import kotlinx.coroutines.flow.update

class BreadcrumbLoadContinuation(
    private val repository: FolderViewModel,
    private val folderId: String
)
{
    // Each emitted folder only triggers a reload of the breadcrumb
    suspend operator fun invoke(folderWithStats: FolderWithStats?) {
        when (val breadcrumbResult = repository.folderUseCases.getFolderPath(folderId)) {
            is Success<*> -> {
                // The result value is cast without a check to a list of path items.
                repository.screenState.update { it.copy(breadcrumb = breadcrumbResult.value as List<FolderPathItem>) }
            }
            else -> {
                // Any result other than Success clears the breadcrumb.
                repository.screenState.update { it.copy(breadcrumb = emptyList()) }
            }
        }
    }
}
