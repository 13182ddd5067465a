/*
 * Takes each folder list emitted for the current location, removes the folder that is being moved,
 * and sorts the rest. The sort uses an ItemComparator mode chosen from two stored preferences. The
 * sorted result is then published to the folders state, with loading ended and any error cleared.
 */
package app.documents3

import app.folder3.ItemComparator
import app.folder4.FolderWithStats
import kotlinx.coroutines.flow.update

class DocumentSortingContinuation(
    private val viewModel: BrowseViewModel
)
{
    suspend operator fun invoke(list: List<FolderWithStats>) {

        val excludeFolder = viewModel.moveFolderState.value.folderToMove

        // Leave out the folder that is being moved
        val filteredFolders = if (excludeFolder != null) {
            // Matches on folder_id, so every entry with the moved folder's id is removed.
            list.filter { it.folder.folder_id != excludeFolder.folder_id }
        } else {
            list
        }

        // Both preferences are read with false as the default.
        val universalSortType =
            viewModel.prefsUseCases.getPrefsValue.getValue(false, "universal_sort_type") as Boolean
        val isSortAscending = viewModel.prefsUseCases.getPrefsValue.getValue(false, "universal_asec_type") as Boolean

        // Comparator mode picked from the two sort preferences
        val sortMode = when {
            // For example, sort type on with ascending off gives mode 8, and both off give mode 9.
            universalSortType && isSortAscending -> 6
            universalSortType && !isSortAscending -> 8
            !universalSortType && isSortAscending -> 7
            else -> 9
        }

        val sortedList = filteredFolders.sortedWith(ItemComparator(sortMode))

        // isEmpty is based on the filtered list, so a list holding only the moved folder shows as
        // empty.
        viewModel._foldersState.update { currentState ->
            currentState.copy(
                folders = sortedList,
                isLoading = false,
                isEmpty = sortedList.isEmpty(),
                errorMessage = null
            )
        }
    }

}
