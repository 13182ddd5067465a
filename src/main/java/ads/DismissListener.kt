package ads

import android.content.Context
import android.preference.PreferenceManager
import android.widget.PopupWindow
import com.obmeren.ocr.activity.ui.OcrActivity
import finder.ViewFinder
import app.folder3.FolderFragment
import app.scanner.reminder.UtilityReminderHelper
import watermark.WatermarkHolder

/**
 * Shared dismiss listener: hides the OCR guide overlay or the folder tooltip highlight,
 * and sets the corresponding "tooltip shown" preference so the tooltip is not shown again.
 */
class DismissListener(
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
            else -> {
                // In every other mode, owner must be a FolderFragment.
                val fragment = owner as FolderFragment
                fragment.setHighlight(null, false)
                // The flag is saved with apply(), so the write finishes asynchronously.
                ViewFinder.getPreferences(context).edit()
                    .putBoolean("KEY_is_folder_tooltip_shown", true).apply()
                // Clears the fragment's reference to the popup that was just dismissed.
                fragment.tooltipPopup = null
            }
        }
    }
}
