/*
 * Turns taps on the filter screen's buttons into work, picked by the action number fixed at
 * construction. Most branches send an intent object to the screen state from getState() through
 * handleIntent. The others launch the camera, open the gallery or go back. Branches that need the
 * current page look it up in models at getCurrentIndex() with getOrNull, so an index with no page
 * gives null. Several branches also log an analytics event tagged with the key of the selected
 * document type. An unlisted action number does nothing.
 */
package app.filter

import android.content.Intent
import android.view.View
import android.app.AlertDialog
import app.camera.session.DocumentKind
import app.editor.action.FilterSelected
import app.editor.action.RotateCurrentPage
import app.editor.action.SaveTapped
import app.editor.action.SetAdjustApplyToAll
import app.editor.action.SetFilterApplyToAll
import app.editor.action.ShowSignaturePanel
import app.editor.action.ShowWatermarkPanel
import app.editor.action.SignTabSelected
import app.editor.action.WatermarkTabSelected
import app.editor.action.WatermarkTextStyleChanged
import app.editor.action.WatermarkTypeSelected
import app.editor2.WatermarkTab
import app.lottie.ui.ActionEvent
import app.logging.Logger3 as Logger
import app.pdf3.FilterUtils
import app.pdf3.documentTypeToKey
import app.signature.action.ActionType
import app.tools.ToolType
import app.watermark2.WatermarkType
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * Shared click listener for the filter screen; [action] selects which button was bound.
 */
class EditorClickListener(
    val editor: FilterFragment,
    val action: Int,
) : View.OnClickListener {

    /**
     * Action 1 adds a page, 7 retakes the current one (both through the camera), 2 extracts the
     * page's text (the OCR screen), 3 saves (the screen is asked through SaveTapped), 8 opens the
     * watermark panel (12-18: its tabs, type and trademark; 19/20: its image type's gallery pick), 10 the signature panel (22-24: its tabs),
     * 4 toggles the filter for all pages, 21 the adjustments for all pages, 5 goes back, 6 rotates the page shown.
     */
    override fun onClick(v: View) {
        when (action) {
            1 -> {
                val context = editor.context
                // A fragment has no context once it is detached, and then the tap is ignored.
                if (context != null) {
                    val intent = Intent(context, CameraActivity::class.java)
                    intent.putExtra("action from retake button", true)
                    intent.putExtra("user_selected_doc_type", editor.documentViewModel.options.value.selectedDocumentType)
                    // Action 7 builds the same intent but launches it through retakePageLauncher,
                    // so the two results reach different callbacks.
                    editor.retakeLauncher.launch(intent)
                }
            }
            2 -> {
                val binding = editor.binding
                // While the processing view is visible, extraction is refused. A null binding
                // counts as not processing, so extraction goes ahead.
                if (binding != null && binding.processingView.visibility == View.VISIBLE) {
                    // The please-wait dialog appears only when the context is an EditorActivity;
                    // otherwise the refused tap shows nothing.
                    val activity = editor.context as? EditorActivity
                    if (activity != null) {
                        AlertDialog.Builder(activity).setMessage(R.string.msg_please_wait).setPositiveButton(android.R.string.ok, null).show()
                    }
                } else {
                    editor.launchExtractText()
                }
                // The event is logged on every tap, including one that was refused above.
                val tabName = documentTypeToKey(editor.documentViewModel.options.value.selectedDocumentType)
                EventsTree.logEvent("a_result_filter_screen_extract_text_tap", mapOf("selected_tab_name" to tabName))
            }
            3 -> {
                // Example of the name logged below: a blank stored name with getSpanCount() of 2
                // logs the third preset's name from buildFilterItems. If there is no third preset,
                // no context or no page, "Original" is logged.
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
                // The save request goes out only after both events are logged, and no page model
                // is attached to it.
                editor.getState().handleIntent(SaveTapped.INSTANCE, null)
            }
            4 -> {
                // applyToAll is the value before the toggle. The intent carries its negation
                // together with the current page model.
                val applyToAll = editor.getState().uiState.value.filterApplyToAll
                val model = editor.models.getOrNull(editor.getCurrentIndex())
                editor.getState().handleIntent(SetFilterApplyToAll(!applyToAll), model)
                // Runs only when the setting is being switched on. The current page's filter is
                // then sent again as a FilterSelected.
                if (!applyToAll) {
                    val filterName = editor.models.getOrNull(editor.getCurrentIndex())?.filterName
                    if (filterName != null) {
                        // The position sent is always getSpanCount(). The preset is first matched
                        // by filterName and only then taken from this position.
                        val position = editor.getSpanCount()
                        val preset = editor.context?.let { context ->
                            val presets = FilterUtils.buildFilterItems(context)
                            presets.firstOrNull { it.filterName == filterName } ?: presets.getOrNull(position)
                        }
                        if (preset != null) {
                            // Nothing is sent when there is no context or no preset matches either
                            // way.
                            editor.getState().handleIntent(FilterSelected(position, preset.filterType), null)
                        }
                    }
                }
            }
            5 -> editor.handleBackPress()
            6 -> {
                // With no preview shown, rotation is skipped, but the tap is still logged below.
                val bitmap = editor.shownPreview()
                if (bitmap != null) {
                    editor.getState().handleIntent(RotateCurrentPage(bitmap), null)
                }
                val tabName = documentTypeToKey(editor.documentViewModel.options.value.selectedDocumentType)
                EventsTree.logEvent("a_result_filter_screen_rotate_tap", mapOf("selected_tab_name" to tabName))
            }
            7 -> {
                val context = editor.context
                if (context != null) {
                    val intent = Intent(context, CameraActivity::class.java)
                    intent.putExtra("action from retake button", true)
                    intent.putExtra("user_selected_doc_type", editor.documentViewModel.options.value.selectedDocumentType)
                    // For ID cards, page index 1 retakes the back side and every other index
                    // retakes the front.
                    if (editor.documentViewModel.options.value.docKind == DocumentKind.ID_CARD) {
                        intent.putExtra("retake_id_card_side", if (editor.getCurrentIndex() == 1) "BACK" else "FRONT")
                    }
                    editor.retakePageLauncher.launch(intent)
                }
            }
            8 -> {
                // The panel is announced twice: to the screen state through handleIntent, and to
                // state through an ActionEvent carrying the tool type.
                editor.getState().handleIntent(ShowWatermarkPanel(), null)
                editor.state.dispatch(ActionEvent(ToolType.WATERMARK))
            }
            10 -> {
                editor.getState().handleIntent(ShowSignaturePanel(), null)
                editor.state.dispatch(ActionEvent(ToolType.SIGNATURE))
            }
            12 -> editor.getState().handleIntent(WatermarkTabSelected(WatermarkTab.FONT), null)
            13 -> editor.getState().handleIntent(WatermarkTabSelected(WatermarkTab.SIZE), null)
            14 -> editor.getState().handleIntent(WatermarkTabSelected(WatermarkTab.OPACITY), null)
            15 -> editor.getState().handleIntent(WatermarkTabSelected(WatermarkTab.ROTATION), null)
            16 -> editor.getState().handleIntent(WatermarkTypeSelected(WatermarkType.TEXT), null)
            17 -> editor.getState().handleIntent(WatermarkTypeSelected(WatermarkType.IMAGE), null)
            18 -> {
                // A missing watermark reads as false, so the first tap sends true.
                val isChecked = editor.getState().uiState.value.watermark?.addTrademark ?: false
                editor.getState().handleIntent(WatermarkTextStyleChanged(!isChecked), null)
            }
            // Actions 19 and 20 both just open the gallery.
            19 -> editor.openGallery()
            20 -> editor.openGallery()
            21 -> {
                // Unlike action 4, the value is negated before it is sent, and no filter preset is
                // reapplied afterwards.
                val applyToAll = !editor.getState().uiState.value.adjustApplyToAll
                val model = editor.models.getOrNull(editor.getCurrentIndex())
                editor.getState().handleIntent(SetAdjustApplyToAll(applyToAll), model)
            }
            22 -> editor.getState().handleIntent(SignTabSelected(ActionType.SIGN), null)
            23 -> editor.getState().handleIntent(SignTabSelected(ActionType.TEXT), null)
            24 -> editor.getState().handleIntent(SignTabSelected(ActionType.DATE), null)
            else -> Unit // the other actions wait in EditorClickListenerPending.kt
        }
    }
}

