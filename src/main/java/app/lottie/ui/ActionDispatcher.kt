package app.lottie.ui

import androidx.lifecycle.ViewModel
import app.badgestate.ToolFlags
import app.tools.ToolType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The screens that show the tools' badges. */
enum class ToolsScreenSource { TOOLS, VIEWER }

/** A tools screen was shown. */
class ScreenEvent(val source: ToolsScreenSource)

/** A tool was chosen. */
class ActionEvent(val tool: ToolType)

/**
 * The tools' badge state: a chosen tool's badge is cleared. The badge source (the app's
 * new-feature badge use cases) has no members in the tree, so no badge is set on.
 */
class ActionDispatcher : ViewModel() {
    private val state = MutableStateFlow(ToolFlags())
    val uiState: StateFlow<ToolFlags> = state.asStateFlow()

    fun dispatch(event: Any) {
        if (event !is ActionEvent) return
        state.value = when (event.tool) {
            ToolType.SIGNATURE -> state.value.copy(hasSignature = false)
            ToolType.WATERMARK -> state.value.copy(hasWatermark = false)
            ToolType.COMPRESS -> state.value.copy(hasCompress = false)
        }
    }
}
