/*
 * Handles clicks on the filter screen's buttons, choosing the behaviour by the action number given
 * at construction and acting through the FilterFragment passed in. The branches dismiss the active
 * tooltip, select the model page behind the current list position, or show a confirmation dialog.
 * Action 21 does nothing, and 25 and every unlisted number open the add dialog.
 */
package app.filter

import app.pdf3.documentTypeToKey
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import app.common.ConfirmClickListener
import app.databinding.DialogConfirmBinding
import app.documents.DocumentType
import app.editor.action.FilterSelected
import app.editor.action.RotateCurrentPage
import app.editor.action.SetFilterApplyToAll
import app.editor.action.ShowSignaturePanel
import app.editor.action.ShowWatermarkPanel
import app.editor.action.SignTabSelected
import app.editor.action.TooltipCancelClicked
import app.editor.action.TrademarkToggled
import app.editor.action.WatermarkTabSelected
import app.editor.action.WatermarkTypeSelected
import app.editor2.Tooltip
import app.editor2.WatermarkTab
import app.events.ActionEvent
import app.logging.Logger3 as Logger
import app.pdf3.DialogHelper
import app.pdf3.FilterUtils
import app.signature.action.ActionType
import app.tools.ToolType
import app.watermark2.WatermarkType
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * Shared click listener for the filter screen; [action] selects which button was bound.
 */
/** The actions of [EditorClickListener] whose members are still out of the build; each moves back there when they come in. */
class EditorClickListenerPending(
    val editor: FilterFragment,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val tooltip = editor.viewModel.uiState.value.activeTooltip
                // With no tooltip shown, the click is ignored. Otherwise the tooltip is hidden on
                // screen first and then reported to the view model as cancelled.
                if (tooltip != Tooltip.NONE) {
                    editor.hideTooltip(tooltip)
                    editor.viewModel.dispatch(TooltipCancelClicked(tooltip), null)
                }
            }
            9 -> {
                val adapter = editor.filterListAdapter2
                val page = if (adapter != null) {
                    val index = editor.currentIndex
                    // The list position is mapped to a model page through the first model index of
                    // the built item at currentIndex. For example, index 2 whose item holds
                    // indices 3 and 4 selects page 3. With no item at that index or an empty index
                    // list, currentIndex itself is used.
                    adapter.buildItems().getOrNull(index)?.modelIndices?.firstOrNull() ?: index
                } else {
                    editor.currentIndex
                }
                editor.selectPage(page)
            }
            11 -> {
                val context = editor.hostContext
                // Without a host context no dialog is built and the click does nothing. Confirm is
                // handled by ConfirmClickListener kind 8 and cancel by DialogDismissListener kind
                // 0.
                if (context != null) {
                    val builder = MaterialAlertDialogBuilder(context, 2132017463)
                    val dialogBinding = DialogConfirmBinding.inflate(LayoutInflater.from(context))
                    builder.setView(dialogBinding.root)
                    val dialog = builder.create()
                    dialogBinding.titleText.text = editor.getString(2131951986)
                    dialogBinding.messageText.text = editor.getString(2131951980)
                    dialogBinding.confirmButton.setOnClickListener(ConfirmClickListener(editor, dialog, context, 8))
                    dialogBinding.cancelButton.setOnClickListener(DialogDismissListener(dialog, 0))
                    dialog.show()
                }
            }
            21 -> Unit // moved back to EditorClickListener.kt
            25 -> editor.showAddDialog()
            else -> editor.showAddDialog()
        }
    }
}
