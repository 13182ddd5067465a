package app.reader

import android.view.View
import android.widget.PopupWindow
import app.watermark2.FontFamily
import app.watermark2.FontSelected
import app.watermark2.PositionSelected
import app.watermark2.WatermarkPosition
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity

/**
 * A row of the watermark screen's pickers: kind 22 picks the font, any other kind the position;
 * the choice goes to the view model and the popup closes.
 */
class CardClickListener(
    private val activity: AddWatermarkActivity,
    private val choice: Any,
    private val popup: PopupWindow,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.hasSelectedImage = true
        activity.viewModel.handleAction(
            if (kind == 22) FontSelected(choice as FontFamily) else PositionSelected(choice as WatermarkPosition)
        )
        popup.dismiss()
    }
}
