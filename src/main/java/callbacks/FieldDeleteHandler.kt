package callbacks

import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay

/**
 * The signature manager's delete listener (kind 8). Nothing in the files tells more of it; the
 * placed-field count follows the manager's own signatureCount.
 */
class FieldDeleteHandler(private val kind: Int) : (SignatureOverlay) -> Unit {
    override fun invoke(overlay: SignatureOverlay) = Unit
}
