/*
 * Runs one callback of the filter screen, choosing the branch by the fixed action number given at
 * construction, so the source each instance receives must have the type its branch casts to. The
 * branches act on the FilterFragment passed in. They clear the signature overlay selection, open
 * an edit dialog for a tapped text or date overlay, place or delete a saved signature, text or
 * date chip through view model intents, or select a page. Action 2 does nothing, and any number
 * other than 0 to 4 is treated as a page selection.
 */
package app.filter

import android.graphics.Color
import android.os.Bundle
import app.dialogs.StyleDefaults
import app.editor.action.SignDateSavedDeleted
import app.editor.action.SignDateSavedSelected
import app.editor.action.SignSavedDeleted
import app.editor.action.SignTextSavedDeleted
import app.editor.action.SignTextSavedSelected
import app.signature.DateEditDialogFragment
import app.signature.FilterChipItem
import app.signature.SignatureKind
import app.signature.SignatureTextDialog
import com.pelveno.multisignmodule.ui.signaturessdk.FieldType
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay

/**
 * Shared callback for the filter screen; [action] selects which handler runs.
 */
/** The actions of [EditorActionHandler] whose members are still out of the build; each moves back there when they come in. */
class EditorActionHandlerPending(
    val editor: FilterFragment,
    val action: Int,
) : (Any?) -> Unit {

    override fun invoke(source: Any?) {
        when (action) {
            0 -> {
                // The cast accepts null or any Pair, and a non-null source of another type throws
                // ClassCastException. Only a Pair clears the selection.
                if ((source as Pair<*, *>?) != null) {
                    editor.options.binding.signatureContainer.signatureView.overlayController.setSelection(null)
                }
            }
            1 -> {
                // This is an unchecked cast, so this action must be given a SignatureOverlay. Only
                // TEXT and DATE fields open a dialog.
                val overlay = source as SignatureOverlay
                when (overlay.fieldType) {
                    FieldType.TEXT -> {
                        val id = overlay.id
                        // Unset style values fall back to an empty text, the default font
                        // resource, black and 14f, so every bundle key is filled.
                        val text = overlay.textContent ?: ""
                        val fontRes = overlay.textFontResId ?: StyleDefaults.DEFAULT_FONT_RES
                        val color = overlay.textColor ?: Color.BLACK
                        val size = overlay.textSize ?: 14f
                        val bold = overlay.isBold
                        val italic = overlay.isItalic
                        val alignment = overlay.textAlignment
                        val dialog = SignatureTextDialog()
                        val bundle = Bundle()
                        bundle.putString("field_id", id)
                        bundle.putString("text", text)
                        bundle.putInt("font_res", fontRes)
                        bundle.putInt("color", color)
                        bundle.putFloat("size", size)
                        bundle.putBoolean("bold", bold)
                        bundle.putBoolean("italic", italic)
                        bundle.putInt("alignment", alignment)
                        dialog.arguments = bundle
                        // The saved values go back to the editor with the tapped overlay's id,
                        // which is taken from this closure and not from the dialog result.
                        dialog.saveListener = SignatureTextDialog.SaveListener { result ->
                            editor.addEditSignatureTextField(result.text, result.fontResId, result.color,
                                result.textSize, true, result.isBold, result.isItalic, result.alignment, overlay.id)
                        }
                        dialog.show(editor.childFragmentManager, "EditTextDialog")
                    }
                    FieldType.DATE -> {
                        val id = overlay.id
                        // A missing date text or format becomes an empty string. Date fields
                        // bundle no bold, italic or alignment.
                        val dateText = overlay.dateText ?: ""
                        val dateFormat = overlay.dateFormat ?: ""
                        val fontRes = overlay.textFontResId ?: StyleDefaults.DEFAULT_FONT_RES
                        val color = overlay.textColor ?: Color.BLACK
                        val size = overlay.textSize ?: 14f
                        val dlg = DateEditDialogFragment()
                        val bundle = Bundle()
                        bundle.putString("field_id", id)
                        bundle.putString("date_text", dateText)
                        bundle.putString("date_format", dateFormat)
                        bundle.putInt("font_res", fontRes)
                        bundle.putInt("color", color)
                        bundle.putFloat("size", size)
                        dlg.arguments = bundle
                        dlg.listener = object : DateEditDialogFragment.DateEditListener {
                            // Placing a date from this dialog is ignored. Only an edit is passed
                            // on, keyed by the existingId the dialog returns.
                            override fun onDatePlace(result: DateEditDialogFragment.DateEditResult) {}
                            override fun onDateEdit(result: DateEditDialogFragment.DateEditResult) {
                                editor.addEditSignatureDateField(result.existingId, result.dateFormat, result.fontRes, result.color, result.size)
                            }
                        }
                        dlg.show(editor.childFragmentManager, "EditDateDialog")
                    }
                    else -> {}
                }
            }
            2 -> Unit // moved back to EditorActionHandler.kt
            3 -> {
                // This is an unchecked cast shared with action 4. Chip kinds other than SIGN, TEXT
                // and DATE are ignored.
                val chip = source as FilterChipItem
                when (chip.kind) {
                    SignatureKind.SIGN -> {
                        editor.selectSignature(chip.id)
                        editor.placeSignature()
                    }
                    SignatureKind.TEXT -> {
                        editor.viewModel.dispatch(SignTextSavedSelected(chip.id), null)
                        // Right after the selection intent, the current state is searched for the
                        // saved field with the chip's id. With no signature state or no match,
                        // nothing is placed.
                        editor.viewModel.uiState.value.signature
                            ?.savedTextFields?.find { it.id == chip.id }
                            ?.let { editor.placeTextField(it.config) }
                    }
                    SignatureKind.DATE -> {
                        editor.viewModel.dispatch(SignDateSavedSelected(chip.id), null)
                        editor.viewModel.uiState.value.signature
                            ?.savedDateFields?.find { it.id == chip.id }
                            ?.let { editor.placeDateField(it.config) }
                    }
                    else -> {}
                }
            }
            4 -> {
                val chip = source as FilterChipItem
                when (chip.kind) {
                    SignatureKind.SIGN -> editor.viewModel.dispatch(SignSavedDeleted(chip.id), null)
                    SignatureKind.TEXT -> editor.viewModel.dispatch(SignTextSavedDeleted(chip.id), null)
                    SignatureKind.DATE -> editor.viewModel.dispatch(SignDateSavedDeleted(chip.id), null)
                    else -> {}
                }
            }
            else -> {
                // Every unlisted action number arrives here, so the source must be an Int page
                // index.
                val page = source as Int
                val state = editor.viewModel.uiState.value
                // While a watermark or signature state is non-null, the tap is ignored.
                if (state.watermark == null && state.signature == null) editor.selectPage(page)
            }
        }
    }
}
