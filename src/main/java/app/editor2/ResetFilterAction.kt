/*
 * Advances the tutorial tooltip without marking any tutorial shown. nextTutorialTool is asked with
 * null, and when it returns NONE the FILTER sheet opens and RefreshFilters is sent.
 */
package app.editor2

import app.editor.action.RefreshFilters
import kotlinx.coroutines.flow.update

class ResetFilterAction(
    private val viewModel: EditorViewModel,
) {
    suspend fun run() {
        val nextTip = viewModel.nextTutorialTool(null)
        viewModel.uiState.update {
            if (nextTip == CropUiState.NONE) {
                it.copy(visibleBottomSheet = FolderSource.FILTER, currentTooltip = CropUiState.NONE)
            } else {
                it.copy(currentTooltip = nextTip)
            }
        }
        if (nextTip == CropUiState.NONE) {
            viewModel.eventChannel.send(RefreshFilters)
        }
    }
}
