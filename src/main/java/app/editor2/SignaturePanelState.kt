/*
 * Immutable snapshot of the signature panel: active tab, placed field count, saved signatures,
 * text and date fields with nullable selections, and a processing flag defaulting to false.
 */
package app.editor2

import app.signature.action.ActionType

data class SignaturePanelState(
    val activeTab: ActionType,
    val placedFieldCount: Int,
    val savedSignatures: List<Any>,
    val selectedSignaturePath: String?,
    val savedTextFields: List<Any>,
    val selectedTextFieldId: String?,
    val savedDateFields: List<Any>,
    val selectedDateFieldId: String?,
    val isProcessing: Boolean = false
)
