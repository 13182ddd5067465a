/*
 * Turns a selector arrow back to 0 degrees over 200 ms when its popup closes, undoing the
 * 180-degree turn made on opening; kind 0 picks the font arrow, 1 the color arrow, any other value
 * the position arrow.
 */
package watermark2

import android.widget.PopupWindow
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity

class PopupArrowResetListener(
    private val activity: AddWatermarkActivity,
    private val kind: Int
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        activity.binding.run {
            when (kind) {
                0 -> fontArrow.animate().rotation(0f).setDuration(200L).start()
                1 -> colorArrow.animate().rotation(0f).setDuration(200L).start()
                else -> positionArrow.animate().rotation(0f).setDuration(200L).start()
            }
        }
    }
}
