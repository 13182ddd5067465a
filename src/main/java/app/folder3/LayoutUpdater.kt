/*
 * Applies the grid or list preference to the folder list and refreshes it. The current folders are
 * resubmitted first, then the adapter's mode, the layout manager, the header icon and the spacing
 * are brought into line with the preference, and updateList runs last.
 */
package app.folder3

import app.pdf3.columnCount
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import android.widget.ImageView
import app.documents4.PreferencesState
/**
 * Applies the grid or list preference to the folder list and refreshes its content.
 */
internal suspend fun FolderFragment.updateLayout(preferences: PreferencesState) {
    // Nothing changes while folder mode is off, not even the layout manager.
    if (!isFolderModeActive()) {
        return
    }
    val folderState = folderViewModel.foldersStateFlow.value
    // With no folders held, resubmission is skipped but the layout mode below is still applied.
    if (!folderState.folders.isEmpty()) {
        val folderAdapter = adapter
        if (folderAdapter != null) {
            val list = filterFolders(folderState.folders)
            // The adapter receives a new ArrayList holding only the folders that pass
            // filterFolders.
            folderAdapter.submitList(ArrayList(list))
        }
    }
    val isGridView = preferences.isGridView
    adapter?.setGridMode(isGridView)
    // Swaps the manager only when it disagrees with the preference. For example, isGridView true
    // with a LinearLayoutManager gives true != false, so a grid is installed, and a second
    // identical call leaves it alone.
    if (isGridView != (binding.recyclerView.layoutManager is GridLayoutManager)) {
        binding.recyclerView.layoutManager =
            if (isGridView) GridLayoutManager(requireContext(), requireContext().columnCount) else LinearLayoutManager(requireContext())
        (binding.header.tertiary as ImageView).setImageResource(
            if (isGridView) 2131231840 else 2131231739)
        // Spacing is switched together with the manager, on for grid and off for list.
        setSpacingEnabled(isGridView)
    }
    // Runs on every call while folder mode is on, even when the layout was unchanged.
    updateList()
}
