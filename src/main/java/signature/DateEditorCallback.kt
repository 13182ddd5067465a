/*
 * Takes a value returned by one of the date editor's pickers and applies it to the activity. The
 * kind decides how p1 is read: 0 as an Int font index, 1 as a String format, and any other kind as
 * a Long time in milliseconds.
 */
package signature

import app.analytics.AnalyticsHelper
import com.syneza.cam.scanner.free.activity.signature.activity.DateEditorActivity
import com.syneza.cam.scanner.free.utils.EventsTree

class DateEditorCallback(private val activity: DateEditorActivity, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A p1 of the wrong type throws ClassCastException, so each kind must be paired
                // with the picker that returns that type.
                val intValue = p1 as Int
                AnalyticsHelper.trackEventWithParam("font_type", activity.fontLabel(intValue), EventsTree.Companion, "singature_date_edit_font_done")
                activity.binding.valueLabel.setText(activity.fontLabel(intValue))
                activity.applyTextStyle()
            }
            1 -> {
                val fmt = p1 as String
                activity.dateFormat = fmt
                activity.updatePreview()
            }
            else -> {
                activity.dateMillis = (p1 as Long)
                activity.updatePreview()
            }
        }
    }
}
