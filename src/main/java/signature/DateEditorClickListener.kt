/*
 * Handles the date editor's buttons, with action choosing what happens: 0 opens a calendar, 1 a
 * format picker, 2 a font picker, 3 closes the screen, and any other value saves. Each picker gets
 * a DateEditorCallback whose kind matches the type of value it returns. Saving sends the edited
 * field back to the caller as an activity result.
 */
package signature

import android.app.Activity
import app.analytics.AnalyticsHelper
import android.content.Intent
import android.view.View
import com.syneza.cam.scanner.free.activity.signature.activity.DateEditorActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import app.dialogs.CalendarDialog
import app.dialogs.FormatPickerDialog

class DateEditorClickListener(private val activity: DateEditorActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Kind 2 falls into the callback's else branch, which reads the picked value as a
                // Long time and stores it as dateMillis.
                CalendarDialog(activity, activity.dateMillis, DateEditorCallback(activity, 2)).show()
            }
            1 -> {
                FormatPickerDialog(activity, activity.dateFormat, activity.dateMillis, DateEditorCallback(activity, 1)).show()
            }
            2 -> {
                EventsTree.logEvent("singature_date_edit_font_tap")
                // The current font name is read from minLabel, but the callback writes the chosen
                // font to valueLabel.
                val currentFont = activity.binding.minLabel.text?.toString()
                activity.showFontPicker(currentFont, DateEditorCallback(activity, 0))
            }
            3 -> {
                activity.finish()
            }
            else -> {
                EventsTree.logEvent("singature_date_edit_save_tap")
                // date_text always uses the fixed pattern dd MMM yyyy, and the selected pattern is
                // sent separately in date_format.
                val formatDate = DateEditorActivity.formatDate(activity.dateMillis, "dd MMM yyyy")
                val intent = Intent()
                intent.putExtra("field_id", activity.dateFieldId)
                intent.putExtra("date_text", formatDate)
                intent.putExtra("date_format", activity.dateFormat)
                intent.putExtra("font_res", activity.fontResId)
                intent.putExtra("color", activity.textColor)
                intent.putExtra("size", activity.textSize)
                // These extra keys and types must match what
                // SignatureResultHandler kind 0 reads.
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }
}
