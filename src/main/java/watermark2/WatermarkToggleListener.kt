/*
 * Handles the bold (kind 0) or trademark (any other kind) check box. It sets
 * activity.hasSelectedImage to true, logs an event whose "checked" parameter is the new state as a
 * string, then sends BoldToggled or TrademarkToggled with that state to the view model.
 */
package watermark2

import android.widget.CompoundButton
import app.watermark2.BoldToggled
import app.watermark2.TrademarkToggled
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import com.syneza.cam.scanner.free.utils.EventsTree

class WatermarkToggleListener(
    private val activity: AddWatermarkActivity,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val eventName: String
        val eventParams: Map<String, Any?>
        when (kind) {
            0 -> {
                activity.hasSelectedImage = true
                eventName = "water_mark_screen_text_bold_check"
                eventParams = kotlin.collections.mapOf(
                    "checked" to isChecked.toString()
                )
                EventsTree.trackEvent(eventName, eventParams)
                // The view-model action is sent last, after the flag is set and the event is
                // logged.
                activity.viewModel.handleAction(BoldToggled(isChecked))
                return
            }
            else -> {
                activity.hasSelectedImage = true
                eventName = "water_mark_screen_text_trademark_check"
                eventParams = kotlin.collections.mapOf(
                    "checked" to isChecked.toString()
                )
                EventsTree.trackEvent(eventName, eventParams)
                activity.viewModel.handleAction(TrademarkToggled(isChecked))
                return
            }
        }
    }
}
