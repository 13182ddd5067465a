package ads

import android.content.Context
import android.widget.PopupWindow
import androidx.preference.PreferenceManager
import app.folder3.FolderFragment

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
            0 -> {} // the OCR guide waits in DismissListenerPending.kt
            else -> {
                // In every other mode, owner must be a FolderFragment.
                val fragment = owner as FolderFragment
                fragment.toggleHighlight(null, false)
                // The flag is saved with apply(), so the write finishes asynchronously.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("KEY_is_folder_tooltip_shown", true).apply()
                // Clears the fragment's reference to the popup that was just dismissed.
                fragment.tooltipPopup = null
            }
        }
    }
}
