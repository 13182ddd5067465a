/*
 * Reacts to taps on signature overlays and saved signatures, with kind choosing how p1 is read.
 * Kind 0 takes a SignatureOverlay and opens the text or date editor for it, passing the field id
 * and its current styling as extras. Kind 1 selects a saved signature through the view model. Any
 * other kind shows a ConfirmDialog built with an ActionDispatcher that holds the signature.
 */
package signature

import app.signature.action.SelectSavedSignature
import android.content.Intent
import ads.ActionDispatcher
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.activity.signature.activity.TextEditorActivity
import com.syneza.cam.scanner.free.activity.signature.activity.DateEditorActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.pelveno.multisignmodule.ui.signaturessdk.FieldType
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay
import app.dialogs.ConfirmDialog
import app.signature3.SavedSignature

class SignatureOverlayHandler(private val activity: SignatureActivity, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val overlay = p1 as SignatureOverlay
                // Overlays of any field type other than TEXT or DATE are ignored.
                when (overlay.fieldType) {
                    FieldType.TEXT -> {
                        val intent = Intent(activity, TextEditorActivity::class.java)
                        intent.putExtra("field_id", overlay.id)
                        intent.putExtra("text", overlay.textContent)
                        // Optional styling is put only when the overlay has a value, and toInt and
                        // toFloat make the extras Int and Float.
                        overlay.textFontResId?.let { intent.putExtra("font_res", it.toInt()) }
                        overlay.textColor?.let { intent.putExtra("color", it.toInt()) }
                        overlay.textSize?.let { intent.putExtra("size", it.toFloat()) }
                        intent.putExtra("bold", overlay.isBold)
                        intent.putExtra("italic", overlay.isItalic)
                        intent.putExtra("alignment", overlay.textAlignment)
                        activity.documentLauncher.launch(intent)
                    }
                    FieldType.DATE -> {
                        EventsTree.logEvent("reader_screen_singature_date_edit_tap")
                        val intent = Intent(activity, DateEditorActivity::class.java)
                        intent.putExtra("field_id", overlay.id)
                        // date_text is put even when it is null, but date_format is added only
                        // when the overlay has one.
                        intent.putExtra("date_text", overlay.dateText)
                        overlay.dateFormat?.let { intent.putExtra("date_format", it) }
                        overlay.textFontResId?.let { intent.putExtra("font_res", it.toInt()) }
                        overlay.textColor?.let { intent.putExtra("color", it.toInt()) }
                        overlay.textSize?.let { intent.putExtra("size", it.toFloat()) }
                        activity.fileLauncher.launch(intent)
                    }
                    else -> {}
                }
            }
            1 -> {
                val signature = p1 as SavedSignature
                // Only the saved signature's file path is passed to the view model.
                activity.viewModel.onAction(SelectSavedSignature(signature.filePath))
            }
            else -> {
                // Every kind other than 0 or 1 treats p1 as a SavedSignature, so a value of
                // another type throws ClassCastException.
                val sig = p1 as SavedSignature
                ConfirmDialog(
                    activity,
                    ActionDispatcher(9, activity, sig)
                )
                    .show()
            }
        }
    }
}
