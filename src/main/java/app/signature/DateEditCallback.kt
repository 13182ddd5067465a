/*
 * Applies a value returned by one of the date dialog's pickers to the owning fragment. The kind
 * chooses which fragment field is written and which preview update follows.
 */
package app.signature

import app.analytics.AnalyticsHelper
import com.syneza.cam.scanner.free.utils.EventsTree

internal class DateEditCallback(
    private val owner: DateEditDialogFragment,
    private val kind: Int = 0
) : Function1<Any, Unit> {

    override fun invoke(value: Any) {
        // Kind 0 expects a String format, kind 1 an Int font resource, and any other kind a Long
        // time. A value of another type throws ClassCastException at the cast.
        when (kind) {
            0 -> {
                owner.dateFormat = value as String
                owner.refreshPreview()
            }
            1 -> {
                val fontRes = value as Int
                AnalyticsHelper.logEventWithParam("font_type", owner.fontLabel(fontRes), EventsTree, "singature_date_edit_font_done")
                owner.binding!!.valueLabel.text = owner.fontLabel(fontRes)
                owner.applyFont()
            }
            else -> {
                val timeMillis = value as Long
                owner.timeMillis = timeMillis
                owner.refreshPreview()
            }
        }
    }
}
