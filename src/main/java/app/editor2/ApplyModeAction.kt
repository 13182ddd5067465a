/*
 * Marks the given mode's tutorial as shown, then moves the tooltip to the next tutorial tool, or
 * opens the FILTER sheet and clears the tooltip when none remains.
 */
package app.editor2

import app.editor.action.RefreshFilters
import kotlinx.coroutines.flow.update

class ApplyModeAction(
    private val viewModel: EditorViewModel,
    private val mode: CropUiState,
) {
    suspend fun run() {
        viewModel.markTutorialShown(mode)
        val nextTip = viewModel.nextTutorialTool(mode)
        viewModel.uiState.update {
            if (nextTip == CropUiState.NONE) {
                it.copy(visibleBottomSheet = FolderSource.FILTER, currentTooltip = CropUiState.NONE)
            } else {
                it.copy(currentTooltip = nextTip)
            }
        }
        // Sent only in the NONE case, after the state update has already opened the sheet.
        if (nextTip == CropUiState.NONE) {
            viewModel.eventChannel.send(RefreshFilters)
        }
    }
}
