package app.filter

import app.editor.action.AdjustmentToolSelected
import com.syneza.cam.scanner.free.model.AdjustmentTool

/**
 * Shared callback for the filter screen; [action] selects which handler runs.
 */
class EditorActionHandler(
    val editor: FilterFragment,
    val action: Int,
) : (Any?) -> Unit {

    /**
     * The type of source depends on action: 0 takes a Pair or null, 1 a SignatureOverlay, 2 an
     * AdjustmentTool, 3 and 4 a FilterChipItem, and any other action an Int page. The casts are
     * unchecked, so a mismatched type throws ClassCastException.
     */
    override fun invoke(source: Any?) {
        when (action) {
            2 -> {
                val tool = source as AdjustmentTool
                // An out-of-range currentIndex gives a null model, and the tool is still
                // dispatched.
                val model = editor.models.getOrNull(editor.getCurrentIndex())
                editor.getState().handleIntent(AdjustmentToolSelected(tool), model)
            }
            else -> Unit // the other actions wait in EditorActionHandlerPending.kt
        }
    }
}
