package handlers

import com.pelveno.multisignmodule.ui.signaturessdk.SignatureManager
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity

/**
 * The signature manager's selection listener (kind 20): the screen keeps the selected field's id.
 */
class SelectionChangeHandler(
    private val kind: Int,
    private val manager: SignatureManager,
    private val activity: SignatureActivity
) : (String?) -> Unit {
    override fun invoke(fieldId: String?) {
        activity.selectedFieldId = fieldId
    }
}
