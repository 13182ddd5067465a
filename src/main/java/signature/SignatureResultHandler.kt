/*
 * Receives results from activities launched by the signature screen, with kind choosing how each
 * result is read. Kind 0 applies an edited date to an existing field through the signature
 * manager. Kind 1 takes the path of a newly produced signature, switches to sign mode, saves and
 * scrolls the list. Any other kind reads text styling and either restyles an existing field or,
 * when there is no field id, stores the styling and selects TEXT mode.
 */
package signature

import android.app.Activity
import app.signature.action.SaveAction
import app.signature.action.SelectMode
import app.signature.action.ActionType
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import kotlinx.coroutines.launch

class SignatureResultHandler(private val activity: SignatureActivity, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                // Cancelled results, missing data, a missing field id or a null
                // manager are all dropped silently.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        val fieldId = data.getStringExtra("field_id")
                        if (fieldId != null) {
                            val manager = activity.signatureManager
                            if (manager != null) {
                                // A missing date text becomes an empty string, and the update
                                // still goes ahead.
                                val dateText = data.getStringExtra("date_text") ?: ""
                                val dateFormat = data.getStringExtra("date_format")
                                // Missing extras fall back to defaults: 0 for the font, which
                                // counts as absent, -0x1000000 for the colour and 14f for the
                                // size.
                                val fontRes = data.getIntExtra("font_res", 0)
                                val fontResId = (if (fontRes != 0) fontRes else null) ?: activity.defaultColor
                                val color = data.getIntExtra("color", -0x1000000)
                                val size = data.getFloatExtra("size", 14f)
                                // The text is updated before the formatting, and dateFormat may
                                // still be null at this point.
                                manager.updateFieldDateText(fieldId, dateText)
                                manager.updateFieldFormatting(fieldId, fontResId, color, size, dateFormat = dateFormat)
                            }
                        }
                    }
                }
            }
            1 -> {
                // result.data may be null, in which case path is null and the result is ignored.
                val path = result.data?.getStringExtra("result_signature_path")
                if (result.resultCode == Activity.RESULT_OK && path != null && path.length != 0) {
                    // The locked source is cleared and changes are marked before the mode and save
                    // actions are sent.
                    activity.lockedSourcePath = null
                    activity.hasChanges = true
                    activity.viewModel.onAction(SelectMode(ActionType.SIGN))
                    activity.viewModel.onAction(SaveAction)
                    // Scrolling to the new path runs in the activity's lifecycleScope, so it is
                    // cancelled if the activity is destroyed.
                    activity.lifecycleScope.launch { scrollSignatureList(activity, path) }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        // Missing extras take defaults: empty text, a font of 0 treated as absent,
                        // size 14f, not bold, not italic and alignment 17.
                        val text = data.getStringExtra("text") ?: ""
                        val fontRes = data.getIntExtra("font_res", 0)
                        val fontResId = (if (fontRes != 0) fontRes else null) ?: activity.defaultColor
                        val color = data.getIntExtra("color", -0x1000000)
                        val size = data.getFloatExtra("size", 14f)
                        val bold = data.getBooleanExtra("bold", false)
                        val italic = data.getBooleanExtra("italic", false)
                        val alignment = data.getIntExtra("alignment", 17)
                        val fieldId = data.getStringExtra("field_id")
                        val config = TextConfig(text, fontResId, color, size, bold, italic, alignment)
                        // With a field id, that existing field is restyled; without one, the
                        // config becomes activity.textFormat, the locked source is cleared and
                        // TEXT mode is selected.
                        if (fieldId != null) {
                            activity.applyFieldStyle(fieldId, config)
                        } else {
                            activity.textFormat = config
                            activity.lockedSourcePath = null
                            activity.viewModel.onAction(SelectMode(ActionType.TEXT))
                        }
                    }
                }
            }
        }
    }
}
