/*
 * Routes the date dialog's clicks by kind: kinds 0 to 2 open the calendar, format and font
 * pickers, 3 dismisses, and any other value saves. Each picker gets the fragment's current values
 * and a DateEditCallback whose kind matches the field it should update. The chosen value therefore
 * flows back into the fragment's shared public fields, and saving reads those same fields into one
 * DateFieldConfig.
 */
package app.signature

import app.pdf3.AnalyticsLogger
import app.dialogs.CalendarDialog
import app.dialogs.FormatPickerDialog
import app.dialogs.FontPickerDialog
import app.dialogs.StyleDefaults
import app.reader.ActionDispatcher
import com.syneza.cam.scanner.free.utils.EventsTree
import android.view.View

internal class DateEditClickListener(
    private val owner: DateEditDialogFragment,
    private val kind: Int = 0
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Calendar results go to callback kind 2, the Long branch, which sets timeMillis and
            // refreshes the preview.
            0 -> CalendarDialog(owner.requireContext(), owner.timeMillis, DateEditCallback(owner, 2)).show()

            1 -> FormatPickerDialog(owner.requireContext(), owner.dateFormat, owner.timeMillis, DateEditCallback(owner, 0)).show()

            2 -> {
                AnalyticsLogger.logScreenView(EventsTree, "singature_date_edit_font_tap")
                val typedText = owner.binding!!.minLabel.text?.toString()
                val onPicked = DateEditCallback(owner, 1)
                val ctx = owner.requireContext()
                val currentFont = owner.fontRes
                val fonts = StyleDefaults.fonts
                // Blank or whitespace-only preview text becomes null rather than an empty string.
                val initialText = typedText?.trim()?.takeIf { it.isNotEmpty() }
                val onPicked2 = ActionDispatcher(10, owner, onPicked)
                FontPickerDialog(ctx, currentFont, fonts, initialText, onPicked2).show()
            }

            3 -> owner.dismiss()

            else -> {
                AnalyticsLogger.logScreenView(EventsTree, "singature_date_edit_save_tap")
                // dateText always uses dd MMM yyyy whatever dateFormat holds, which is the same
                // pattern onCreate uses to parse date_text back.
                val dateText = DateEditDialogFragment.formatDate(owner.timeMillis, "dd MMM yyyy")
                val onPicked3 = owner.listener
                if (onPicked3 != null) {
                    onPicked3.onDateFieldSaved(
                        DateFieldConfig(
                            fieldId = owner.fieldId,
                            dateText = dateText,
                            dateFormat = owner.dateFormat,
                            fontRes = owner.fontRes,
                            color = owner.color,
                            size = owner.size
                        )
                    )
                }
                // Runs even when no listener is set, so saving without one just closes. The
                // state-loss variant does not throw if the host state was already saved.
                owner.dismissAllowingStateLoss()
            }
        }
    }
}
