package app.filter

import android.content.Intent
import android.view.View
import app.camera.session.DocumentKind
import app.editor.action.SaveTapped
import app.editor.action.ShowWatermarkPanel
import app.lottie.ui.ActionEvent
import app.logging.Logger3 as Logger
import app.pdf3.FilterUtils
import app.pdf3.documentTypeToKey
import app.tools.ToolType
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * Shared click listener for the filter screen; [action] selects which button was bound.
 */
class EditorClickListener(
    val editor: FilterFragment,
    val action: Int,
) : View.OnClickListener {

    /** Action 1 adds a page, 7 retakes the current one (both through the camera), 3 saves (the screen is asked through SaveTapped), 8 opens the watermark panel. */
    override fun onClick(v: View) {
        when (action) {
            1 -> {
                val context = editor.context
                if (context != null) {
                    val intent = Intent(context, CameraActivity::class.java)
                    intent.putExtra("action from retake button", true)
                    intent.putExtra("user_selected_doc_type", editor.documentViewModel.options.value.selectedDocumentType)
                    editor.retakeLauncher.launch(intent)
                }
            }
            3 -> {
                // The name is resolved in this order: the stored name, then the preset at the
                // adapter position (or selectedFilterIndex() when there is no adapter), then
                // "Original" when filters is null or the position is out of range.
                val model = editor.models.getOrNull(editor.getCurrentIndex())
                // A blank stored name falls back to the currently selected preset
                val filterName = model?.filterName?.takeIf { !it.isBlank() }
                    ?: editor.context?.let { FilterUtils.buildFilterItems(it) }?.let { filters ->
                        filters.getOrNull(editor.getSpanCount())?.filterName
                            ?: "Original"
                    }
                    ?: "Original"
                EventsTree.logEvent("a_result_any_filter_selected", mapOf("selected_filter_name" to filterName))
                Logger.log("a_scan_result_filter_screen_done")
                val tabName = documentTypeToKey(editor.documentViewModel.options.value.selectedDocumentType)
                EventsTree.logEvent("a_result_filter_screen_save_tap", mapOf("selected_tab_name" to tabName))
                editor.getState().handleIntent(SaveTapped.INSTANCE, null)
            }
            7 -> {
                val context = editor.context
                if (context != null) {
                    val intent = Intent(context, CameraActivity::class.java)
                    intent.putExtra("action from retake button", true)
                    intent.putExtra("user_selected_doc_type", editor.documentViewModel.options.value.selectedDocumentType)
                    if (editor.documentViewModel.options.value.docKind == DocumentKind.ID_CARD) {
                        // For ID cards, index 1 is the back side and every other index is the
                        // front.
                        intent.putExtra("retake_id_card_side", if (editor.getCurrentIndex() == 1) "BACK" else "FRONT")
                    }
                    // Unlike action 1, this uses retakePageLauncher and can add the card side.
                    editor.retakePageLauncher.launch(intent)
                }
            }
            8 -> {
                editor.getState().handleIntent(ShowWatermarkPanel(), null)
                editor.state.dispatch(ActionEvent(ToolType.WATERMARK))
            }
            else -> Unit // the other actions wait in EditorClickListenerPending.kt
        }
    }
}

