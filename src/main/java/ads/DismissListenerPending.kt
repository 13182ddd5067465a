package ads

import android.content.Context
import android.preference.PreferenceManager
import android.widget.PopupWindow
import com.obmeren.ocr.activity.ui.OcrActivity
import app.scanner.reminder.UtilityReminderHelper
import watermark.WatermarkHolder

/** [DismissListener]'s mode 0 (the OCR guide), out of the build until `UtilityReminderHelper.setOverlayVisible`
 * comes in; it moves back there with its screen's guide. */
class DismissListenerPending(
    val mode: Int,
    val context: Context,
    val owner: Any
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (mode) {
            0 -> {
                // In mode 0, owner must be a WatermarkHolder and context an OcrActivity, or these
                // casts throw.
                UtilityReminderHelper.setOverlayVisible(false, owner as WatermarkHolder, null, 10f)
                PreferenceManager.getDefaultSharedPreferences(context as OcrActivity).edit()
                    .putBoolean("keyUserFirstTimeOnOCR", true).apply()
            }
        }
    }
}
