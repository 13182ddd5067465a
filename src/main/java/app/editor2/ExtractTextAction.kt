/*
 * Marks the EXTRACT_TEXT and ADJUST tutorials as shown, clears the tooltip, opens the FILTER
 * bottom sheet and then sends RefreshFilters.
 */
package app.editor2

import app.editor.action.RefreshFilters
import kotlinx.coroutines.flow.update

class ExtractTextAction(
    private val viewModel: EditorViewModel,
) {
    suspend fun run() {
        viewModel.markTutorialShown(CropUiState.EXTRACT_TEXT)
        viewModel.markTutorialShown(CropUiState.ADJUST)
        viewModel.uiState.update { it.copy(visibleBottomSheet = FolderSource.FILTER, currentTooltip = CropUiState.NONE) }
        viewModel.eventChannel.send(RefreshFilters)
    }
}
