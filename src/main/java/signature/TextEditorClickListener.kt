/*
 * Routes taps on the text editor's controls by action number: font picking, bold and italic
 * toggles, three alignments, closing and saving. Each style change is written to the activity and
 * followed by updateIconTints so the icons reflect it. Saving sends the trimmed text and all
 * current style values back as an OK result. Empty text is refused with a toast.
 */
package signature

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.core.DispatchingLambda
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.signature.activity.TextEditorActivity
import com.syneza.cam.scanner.free.utils.EventsTree

internal class TextEditorClickListener(
    private val activity: TextEditorActivity,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                EventsTree.logScreenView("singature_text_font_tap")
                // Only a non-empty trimmed text is offered as the dialog's sample. The picked
                // value is passed on through DispatchingLambda with action 11.
                val sample = activity.binding.editField.text?.toString()?.trim()
                    ?.takeIf { it.isNotEmpty() }
                activity.showFontPicker(sample) { DispatchingLambda(activity, 11)(it) }
            }

            1 -> {
                EventsTree.logScreenView("singature_text_bold_tap")
                // Bold and italic flip independently, so a second tap undoes the first.
                activity.bold = !activity.bold
                activity.updateIconTints()
            }

            2 -> {
                EventsTree.logScreenView("singature_text_italic_tap")
                activity.italic = !activity.italic
                activity.updateIconTints()
            }

            3 -> {
                TextEditorActivity.trackAlignment("left")
                activity.alignment = Gravity.START
                activity.updateIconTints()
            }

            4 -> {
                TextEditorActivity.trackAlignment("center")
                activity.alignment = Gravity.CENTER
                activity.updateIconTints()
            }

            5 -> {
                TextEditorActivity.trackAlignment("right")
                activity.alignment = Gravity.END
                activity.updateIconTints()
            }

            6 -> {
                // Closes without setting a result in this listener.
                activity.finish()
            }

            else -> {
                // Whitespace is trimmed before the check, so a field holding only spaces counts as
                // empty. For example, "  hi  " is saved as "hi".
                val value = activity.binding.editField.text?.toString()?.trim().orEmpty()
                when {
                    value.isEmpty() -> AppUtils.showCustomToast(
                        activity, activity.getString(R.string.textempty),
                        true
                    )

                    else -> {
                        EventsTree.logScreenView("singature_text_added_save_tap")
                        // field_id is returned unchanged, next to the text and every style value
                        // the activity holds.
                        activity.setResult(
                            AppCompatActivity.RESULT_OK, Intent()
                                .putExtra("field_id", activity.fieldId)
                                .putExtra("text", value)
                                .putExtra("font_res", activity.fontResId)
                                .putExtra("color", activity.textColor)
                                .putExtra("size", activity.textSize)
                                .putExtra("bold", activity.bold)
                                .putExtra("italic", activity.italic)
                                .putExtra("alignment", activity.alignment)
                        )
                        activity.finish()
                    }
                }
            }
        }
    }
}
